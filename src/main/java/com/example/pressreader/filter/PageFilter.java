package com.example.pressreader.filter;

/**
 * A filter over the pages that PDFView shows; PDFView.Configurator.pageFilter takes one or null.
 */
public interface PageFilter {
}
