// Stand-in for the QQ app's share screen, which the QQ SDK's Tencent.shareToQQ opens for a result:
// there is no QQ here, so it takes the share (targetUrl, title, summary, imageUrl) as sent to a friend
// and answers RESULT_OK with the shared targetUrl.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QqShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("targetUrl", getIntent().getStringExtra("targetUrl")));
        finish();
    }
}
