package com.easemob.redpacketui.utils;

/**
 * Number of pages of the records list, 12 records a page.
 */
public class PageCalculator {

    private static final int PAGE_SIZE = 12;
    private static final PageCalculator INSTANCE = new PageCalculator();

    public static PageCalculator getInstance() {
        return INSTANCE;
    }

    public int getPageCount(int total) {
        return (total + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
