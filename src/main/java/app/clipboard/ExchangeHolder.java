/*
 * Holds a single public static instance slot and no other state.
 */
package app.clipboard;

/**
 * 描述：兑换码监听
 */
public class ExchangeHolder {

    public static ExchangeHolder instance;
}
