/*
 * Three upload job states, each mapped to a drawable for display; the trailing return only
 * satisfies the compiler, since every constant is handled.
 */
package com.soldarex.download.upload;

import com.renbevik.ssms.R;

//任务状态 枚举
enum JobStatus {
    RUNING, WAITING, STOPED;

    public int getResource() {
      switch (this) {
        case RUNING:
          return R.drawable.bt_running;
        case STOPED:
          return R.drawable.icon_dang_play_stop;
        case WAITING:
          return R.drawable.bt_loading;
      }
      return R.drawable.havefont;
    }
  }
