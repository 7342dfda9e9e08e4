/*
 * Web tab that loads the learning-route page through WebTabFragment.
 */
package com.solsato.wealthmanagement.fragment;

/**
 * 学习路线
 */
public class RouteFragment extends WebTabFragment {
    @Override
    protected String getUrl() {
        return "https://m.portal.example/route/";
    }
}
