package unnamed;

import invoice.cof.tw.member;

/** Keeps the member screen that a restore result dialog is shown on. */
public final class AppContextHolder {
    public static member appContext;
}
