/*
 * Plain stand-in for the PDF renderer (it has native code and is not served): it draws nothing;
 * load() opens the named asset, counts its pages and reports the default page and the page count
 * to the listener. A missing asset fails with an IOException.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String folder, String name) {
        return new Configurator(folder + name);
    }

    public class Configurator {
        private final String mAssetName;
        private int mDefaultPage;
        private OnPageChangeListener mOnPageChangeListener;

        private Configurator(String assetName) {
            mAssetName = assetName;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator swipeVertical(boolean vertical) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mOnPageChangeListener = listener;
            return this;
        }

        public void load() throws IOException {
            int pageCount = 0;
            try (InputStream in = getContext().getAssets().open(mAssetName)) {
                Matcher matcher = PAGE.matcher(new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next());
                while (matcher.find()) {
                    pageCount++;
                }
            }
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChanged(mDefaultPage, pageCount);
            }
        }
    }
}
