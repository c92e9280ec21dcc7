/*
 * A checked exception that wraps a cause together with an integer error code, which callers read
 * back through getCode.
 */
package com.jaltabex.presskit.PressReader.exception;

public class PressReaderException extends Exception {

    private final int code;

    public PressReaderException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
