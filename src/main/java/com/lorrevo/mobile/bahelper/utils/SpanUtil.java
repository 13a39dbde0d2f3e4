/*
 * Turns text containing 《…》 title marks into a SpannableString whose enclosed text is clickable. A
 * click opens the span's URL in WebViewActivity, and the linked text is coloured white.
 * makeLinkSpan links only the first pair to one URL, while makeLinkSpans links each pair, in
 * order, to the matching entry of a URL list. Null or empty source text returns null.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;

import java.util.ArrayList;

public class SpanUtil {

    public static SpannableString makeLinkSpan(Context context, String sourceString, String linkUrl) {
        if (!TextUtils.isEmpty(sourceString)) {
            SpannableString sp = new SpannableString(sourceString);

            int beginIndex = sourceString.indexOf("《");
            int endIndex = sourceString.indexOf("》");
            // Uses the first 《 and the first 》 only, and links nothing if 》 comes before 《. The
            // marks themselves stay unlinked: in "Read 《Terms》", 《 is at 5 and 》 at 11, so indices
            // 6 to 10 are linked.
            if (beginIndex >= 0 && endIndex > beginIndex) {
                sp.setSpan(new ClickText(context, linkUrl), beginIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sp;
        }
        return null;
    }

    public static SpannableString makeLinkSpans(Context context, String sourceString, ArrayList<String> linkUrls) {
        if (!TextUtils.isEmpty(sourceString)) {
            SpannableString sp = new SpannableString(sourceString);

            int found = 0, index = 0;
            // Each pass links one pair and resumes from its closing mark, so the index-th pair
            // gets the index-th URL. Pairs beyond the list get a null URL and do nothing on click.
            // An unmatched 《 ends the loop.
            while ((found = sourceString.indexOf("《", found)) >= 0) {
                int end = sourceString.indexOf("》", found);
                if (end < 0) {
                    break;
                }
                String linkUrl = linkUrls != null && index < linkUrls.size() ? linkUrls.get(index) : null;
                sp.setSpan(new ClickText(context, linkUrl), found + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = end;
                index++;
            }
            return sp;
        }
        return null;
    }


    static class ClickText extends ClickableSpan {

        private Context context;
        private String url;

        public ClickText(Context context, String sourceString) {
            this.context = context;
            url = sourceString;
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // Replaces the link colour that super applied, keeping its underline.
            ds.setColor(ContextCompat.getColor(context, R.color.white));
        }

        @Override
        public void onClick(View widget) {

            // A null or empty URL makes the click a no-op.
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.startWebView(context, url);
            }
        }
    }
}
