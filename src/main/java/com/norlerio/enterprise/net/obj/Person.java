package com.norlerio.enterprise.net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The form a screen asks the user to fill: its fields and, where the form offers them, the
 * organizations to pick from.
 */
public class Person {

    private List<PersonMessage> context_data = new ArrayList<>();
    private List<Organization> organization_data = new ArrayList<>();

    public List<PersonMessage> getContext_data() {
        return context_data;
    }

    public void setContext_data(List<PersonMessage> context_data) {
        this.context_data = context_data;
    }

    public List<Organization> getOrganization_data() {
        return organization_data;
    }

    public void setOrganization_data(List<Organization> organization_data) {
        this.organization_data = organization_data;
    }

    /**
     * One form field: its label (name), its key (field), its value and how it is entered (type,
     * with the options in data for a select). needflag 1 marks a required field; split_flag picks
     * the divider under the row.
     */
    public static class PersonMessage implements Serializable {
        private String name = "";
        private String field = "";
        private String value = "";
        private int type;
        private int needflag;
        private int split_flag;
        private List<SelectValue> data = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNeedflag() {
            return needflag;
        }

        public void setNeedflag(int needflag) {
            this.needflag = needflag;
        }

        public int getSplit_flag() {
            return split_flag;
        }

        public void setSplit_flag(int split_flag) {
            this.split_flag = split_flag;
        }

        public List<SelectValue> getData() {
            return data;
        }

        public void setData(List<SelectValue> data) {
            this.data = data;
        }
    }

    /**
     * One option of a select field: the title shown and the value stored.
     */
    public static class SelectValue implements Serializable {
        private String title = "";
        private String value = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * An organization the user may pick; ischeck is whether the user has checked it.
     */
    public static class Organization implements Serializable {
        private String title = "";
        private String sn = "";
        private String flag = "";
        private boolean ischeck;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
