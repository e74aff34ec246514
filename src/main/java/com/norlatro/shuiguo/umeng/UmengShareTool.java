/*
 * Opens the system share chooser with plain text built from the listener's values. The listener's
 * title fills both the subject and the chooser heading.
 */
package com.norlatro.shuiguo.umeng;

import android.app.Activity;
import android.content.Intent;

public class UmengShareTool {

    private final Activity activity;
    private final UmengActionListener listener;

    public UmengShareTool(Activity activity, UmengActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void open() {
        StringBuilder text = new StringBuilder();
        // The order is description, url, image url. For example, "Red", ".../a.html", ".../a.png"
        // gives "Red\n.../a.html\n.../a.png".
        for (String value : new String[]{listener.onSetDescription(), listener.onSetUrl(), listener.onSetImageUrl()}) {
            if (value != null) {
                // Null values are skipped without leaving a blank line, because the newline is
                // added only before a value that follows earlier text.
                text.append(text.length() > 0 ? "\n" : "").append(value);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, listener.onSetTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, listener.onSetTitle()));
    }

    /**
     * 分享面板不返回结果
     */
    public void onActivityRes(int requestCode, int resultCode, Intent data) {
    }

    public interface UmengActionListener {
        String onSetDescription();

        String onSetImageUrl();

        String onSetTitle();

        String onSetUrl();
    }
}
