package com.calmelin.component.hdc.bean;

import java.util.List;

/**
 * The component's app config (Health/queryAppConfig), cached by ComponentDao as Gson JSON. Every
 * value is text: flags are "true"/"false", colours "#rrggbb", bounds numbers as strings.
 */
public class QueryAppConfigBean {

    private String version;
    private String ask_doctor;
    private String buy_device;
    private String nomal_color;
    private String high_color;
    private String low_color;
    /**
     * One item a vital sign; its sort code (1 blood pressure … 6 weight) picks the category.
     */
    private List<ItemsBean> items;

    public String getVersion() {
        return version;
    }

    public String getAsk_doctor() {
        return ask_doctor;
    }

    public String getBuy_device() {
        return buy_device;
    }

    public String getNomal_color() {
        return nomal_color;
    }

    public String getHigh_color() {
        return high_color;
    }

    public String getLow_color() {
        return low_color;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String name;
        private String sort;
        private String enable;
        private String autoconnect;
        private List<SubItemsBean> subItems;

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public String getEnable() {
            return enable;
        }

        public String getAutoconnect() {
            return autoconnect;
        }

        public List<SubItemsBean> getSubItems() {
            return subItems;
        }

        /**
         * One measured value (e.g. 收缩压, 空腹, 体温) with its reference bands.
         */
        public static class SubItemsBean {

            private String name;
            private List<ValuesBean> values;

            public String getName() {
                return name;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            /**
             * One band (偏低, 正常, 偏高 …): its bounds and the colour readings in it are shown in.
             */
            public static class ValuesBean {

                private String name;
                private String low_value;
                private String high_value;
                private String color;

                public String getName() {
                    return name;
                }

                public String getLow_value() {
                    return low_value;
                }

                public String getHigh_value() {
                    return high_value;
                }

                public String getColor() {
                    return color;
                }
            }
        }
    }
}
