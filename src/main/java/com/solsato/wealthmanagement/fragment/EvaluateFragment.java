/*
 * Web tab that loads the evaluation page through WebTabFragment.
 */
package com.solsato.wealthmanagement.fragment;

/**
 * 测评
 */
public class EvaluateFragment extends WebTabFragment {
    @Override
    protected String getUrl() {
        return "https://m.portal.example/evaluate/";
    }
}
