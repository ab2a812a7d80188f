/*
 * Handles taps on the emoticon grid. A normal item appends the matching smiley text to the input
 * box, while the delete item removes the emoticon or the single character just before the cursor.
 * Nothing happens while the keyboard-mode button is visible. Any exception, from reflection or
 * from editing, is printed and swallowed.
 */
package com.galdetec.saleassistant.activity.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galdetec.android.common.utils.SmileUtils;
import com.galdetec.saleassistant.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

        final ImChatActivity activity;
        final ExpressionAdapter adapter;

        ExpressionItemClickListener(ImChatActivity activity, ExpressionAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String filename = adapter.getItem(position);
            try {
                if (activity.keyboardModeButton.getVisibility() != View.VISIBLE) {

                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // The item name is looked up as a public static field of SmileUtils, and
                        // its String value is turned into styled text by getSmiledText; an unknown
                        // name throws and lands in the catch below.
                        Field field = Class.forName("com.galdetec.android.common.utils.SmileUtils").getField(filename);
                        activity.inputEditText.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(activity.inputEditText.getText())) {

                            int selectionStart = activity.inputEditText.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = activity.inputEditText.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                // The last '[' before the cursor marks a possible emoticon code.
                                // Example: with text hi[smile] and the cursor at 9, i is 2 and the
                                // candidate is [smile]. If SmileUtils knows that key, characters 2
                                // to 9 go at once; otherwise only the character at index 8 is
                                // deleted.
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        activity.inputEditText.getEditableText().delete(i, selectionStart);
                                    else
                                        activity.inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    activity.inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
