/*
 * Callback that receives either a success result of type T or an error of type U.
 */
package app.api;

public abstract interface ResultCallback<T, U>
{
    public abstract void failed(U error);
    public abstract void succeed(T result);
}
