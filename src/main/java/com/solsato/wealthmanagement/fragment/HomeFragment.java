/*
 * Web tab that loads the home page through WebTabFragment.
 */
package com.solsato.wealthmanagement.fragment;

/**
 * 首页
 */
public class HomeFragment extends WebTabFragment {
    @Override
    protected String getUrl() {
        return "https://m.portal.example/home/";
    }
}
