/*
 * Carries one enquiry entry as plain fields with getters and setters: review status, service count
 * and status, display style with its pictures, type label and colour, title, summary, company,
 * time and an extra-fields object. Every field is a String except the picture list and the extra
 * object. No value is checked or converted, so codes such as the review status stay strings. Its
 * fields match NeedsItem one for one.
 */
package com.norlerio.enterprise.net.obj;

import java.util.List;

/**
 * @title 需求大厅
 */
public class MyEnquiryItem {

    /**
     * Status codes are the strings "1" to "4"; compare with equals, e.g.
     * "3".equals(getCheck_message()) for published.
     */
    private String check_message;//1=等待审核，2=审核中，3=已发布，4=审核失败
    private String id;//项目id
    /**
     * The service count is text and needs parsing before use as a number.
     */
    private String data_sum_service;//服务个数
    private String data_service_status;//服务状态（1|2|3|4）
    private String data_id;//数据ID
    /**
     * The style code picks the layout: "0" is a single text line, "1" a gallery, "2" two images
     * and "3" one large image or video, with data_style_pic supplying the images.
     */
    private String data_style;//1=图集样式，2=2个图片，3=大图(嵌入视频或者大图片)，0=单行文字显示
    private List<DataStylePic> data_style_pic;//图片地址
    private String data_type_name;//所供服务
    private String data_type_colour;
    /**
     * This class does not check the length limits in these notes; setters store whatever they
     * receive.
     */
    private String data_title;//项目需求标题（15个字）
    private String data_introduction;//项目概述（50个字）
    private String data_source;//企业名称
    private String data_time;//发布时间
    /**
     * Stays null until setData_extern is called.
     */
    private ContextDataInfoExtra data_extern;//额外字段

    public String getCheck_message() {
        return check_message;
    }

    public void setCheck_message(String check_message) {
        this.check_message = check_message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData_sum_service() {
        return data_sum_service;
    }

    public void setData_sum_service(String data_sum_service) {
        this.data_sum_service = data_sum_service;
    }

    public String getData_service_status() {
        return data_service_status;
    }

    public void setData_service_status(String data_service_status) {
        this.data_service_status = data_service_status;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getData_style() {
        return data_style;
    }

    public void setData_style(String data_style) {
        this.data_style = data_style;
    }

    public List<DataStylePic> getData_style_pic() {
        return data_style_pic;
    }

    public void setData_style_pic(List<DataStylePic> data_style_pic) {
        this.data_style_pic = data_style_pic;
    }

    public String getData_type_name() {
        return data_type_name;
    }

    public void setData_type_name(String data_type_name) {
        this.data_type_name = data_type_name;
    }

    public String getData_type_colour() {
        return data_type_colour;
    }

    public void setData_type_colour(String data_type_colour) {
        this.data_type_colour = data_type_colour;
    }

    public String getData_title() {
        return data_title;
    }

    public void setData_title(String data_title) {
        this.data_title = data_title;
    }

    public String getData_introduction() {
        return data_introduction;
    }

    public void setData_introduction(String data_introduction) {
        this.data_introduction = data_introduction;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public String getData_time() {
        return data_time;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public ContextDataInfoExtra getData_extern() {
        return data_extern;
    }

    public void setData_extern(ContextDataInfoExtra data_extern) {
        this.data_extern = data_extern;
    }

}
