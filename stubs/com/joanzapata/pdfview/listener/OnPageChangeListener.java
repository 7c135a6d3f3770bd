/*
 * Stand-in for the PDF renderer's page listener (the renderer, with native code, is not served).
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
