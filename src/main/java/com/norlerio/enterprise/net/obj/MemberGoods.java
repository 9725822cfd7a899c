/*
 * Holds one module's ID together with the list of member products it carries. Each product is a
 * Goods with string fields for ID, name, price, description, icon and ownership flag. Goods is a
 * non-static inner class, so code that builds one directly needs an enclosing MemberGoods
 * instance.
 */
package com.norlerio.enterprise.net.obj;

import java.util.List;

/**
 * 会员产品 集
 */

public class MemberGoods {

    private String model_id;
    /**
     * Stays null until setContext_data is called; the getter hands back this same list field.
     */
    private List<Goods> context_data;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public List<Goods> getContext_data() {
        return context_data;
    }

    public void setContext_data(List<Goods> context_data) {
        this.context_data = context_data;
    }

    // 会员产品
    public class Goods {
        private String data_id;//产品id
        private String data_name;//产品名称
        /**
         * Price is text, so sorting or arithmetic needs parsing first.
         */
        private String data_price;//产品价格
        private String data_introduction;//产品介绍
        private String data_pic;//产品图标
        /**
         * Ownership is the string "0" or "1", so test it with equals rather than as a boolean.
         */
        private String data_flag;//是否已拥有（0或者1）

        public String getData_id() {
            return data_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public String getData_name() {
            return data_name;
        }

        public void setData_name(String data_name) {
            this.data_name = data_name;
        }

        public String getData_price() {
            return data_price;
        }

        public void setData_price(String data_price) {
            this.data_price = data_price;
        }

        public String getData_introduction() {
            return data_introduction;
        }

        public void setData_introduction(String data_introduction) {
            this.data_introduction = data_introduction;
        }

        public String getData_pic() {
            return data_pic;
        }

        public void setData_pic(String data_pic) {
            this.data_pic = data_pic;
        }

        public String getData_flag() {
            return data_flag;
        }

        public void setData_flag(String data_flag) {
            this.data_flag = data_flag;
        }
    }
}
