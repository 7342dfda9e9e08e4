/*
 * Web tab that loads the course page through WebTabFragment.
 */
package com.solsato.wealthmanagement.fragment;

/**
 * 我的课程
 */
public class MyCourceFragment extends WebTabFragment {
    @Override
    protected String getUrl() {
        return "https://m.portal.example/course/";
    }
}
