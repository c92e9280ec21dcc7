package com.example.pressreader.exception;

/**
 * A page of the document could not be opened for rendering.
 */
public class PageRenderException extends Exception {
    private final int page;

    public PageRenderException(int page, Throwable cause) {
        super("Cannot open page " + page, cause);
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
