/*
 * Pushes the BI filter values into the loaded page by running its getParam script function.
 * CrmBiWebFragment.initCall posts it to the UI thread. It builds a JSON object from the staff id,
 * department, num and a fixed appParam, then signs that object with the session code. The escaped
 * department name and the business server address are passed along with it.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.Md5Utils;
import com.galdetec.saleassistant.app.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoadParamsRunnable implements Runnable {
        final CrmBiWebFragment fragment;
        LoadParamsRunnable(CrmBiWebFragment contextFragment) {
            fragment = contextFragment;
        }

        @Override
        public void run() {
            // Proceeds only when the page now shown has the same host as the "url" argument.
            // Missing arguments or URLs stop it too, so values and signature go only to a page on
            // the configured host.
            if (fragment.getArguments() == null
                    || !isSameHost(fragment.webView.getUrl(), fragment.getArguments().getString("url"))) {
                return;
            }
            JSONObject params = new JSONObject();
            params.put("staffId", fragment.application.getCurStaff().getId());
            params.put("departmentId", fragment.departmentId);
            params.put("num", fragment.num);
            params.put("appParam", 1);
            String sessionCode = fragment.application.getStaffSession().getSessionCode();
            String paramsSign;
            try {
                // The signature is the MD5 of the URL-encoded JSON text followed by the session
                // code. The receiving side must hash the same JSON text to match it.
                paramsSign = Md5Utils.md5(URLEncoder.encode(params.toString(), "UTF-8") + sessionCode);
                String businessServer = AppPreferences.getInstance(fragment.getActivity()).getBusinessServer();
                // The four values are placed inside single-quoted script arguments. The department
                // name is escaped because it comes from the picker and may hold quotes or
                // non-ASCII text.
                String method = "javascript:getParam('"+ params.toJSONString() +"','"+ paramsSign +"','"+ jsEscape(String.valueOf(fragment.departmentName)) +"','"
                        + businessServer + "')";
                fragment.webView.loadUrl(method);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes every character other than an ASCII letter or digit as a \\uXXXX escape, so the
         * value can sit inside a quoted script string.
         */
        private static String jsEscape(String value) {
            // Six is the worst-case growth, since each escaped character becomes six characters.
            StringBuilder sb = new StringBuilder(value.length() * 6);
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                    sb.append(c);
                } else {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u").append("0000".substring(hex.length())).append(hex);
                }
            }
            return sb.toString();
        }

        private static boolean isSameHost(String pageUrl, String baseUrl) {
            if (pageUrl == null || baseUrl == null) {
                return false;
            }
            String pageHost = Uri.parse(pageUrl).getHost();
            String baseHost = Uri.parse(baseUrl).getHost();
            // Host names compare case-insensitively. A page URL with no host never matches.
            return pageHost != null && pageHost.equalsIgnoreCase(baseHost);
        }
    }
