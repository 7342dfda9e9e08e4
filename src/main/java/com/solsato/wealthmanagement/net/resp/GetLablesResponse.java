/*
 * Course labels in two lists, top and son, each holding id and name items. A list stays null when
 * the JSON omits it.
 */
package com.solsato.wealthmanagement.net.resp;

import java.util.List;

public class GetLablesResponse {
    private List<ItemBean> top;
    private List<ItemBean> son;

    public List<ItemBean> getTop() {
        return top;
    }

    public List<ItemBean> getSon() {
        return son;
    }

    public static class ItemBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
