/*
 * Holds one record whose many fields cover codes, counts, lesson totals, book data, school data
 * and region, packed into a single Serializable class. Every field is a String with one getter and
 * one setter and no logic, so nothing is parsed, defaulted or checked here. Field declarations are
 * spread between the accessors, but their order has no effect because each accessor reads or
 * writes its field by name.
 */
package com.obdetia.combination.response;

import java.io.Serializable;

public class GradeItem implements Serializable {

    private String index;
    private String contents;

    /**
     * code is a plain string; nothing here enforces uniqueness, so two items may carry the same
     * code.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * applyCount, studentCount and coinCount are strings, so arithmetic needs parsing first:
     * Integer.parseInt("12") gives 12, while null or non-numeric text throws
     * NumberFormatException, so check the value before converting.
     */
    public String getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(String applyCount) {
        this.applyCount = applyCount;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    private String code;
    private String applyCount;
    private String studentCount;
    private String coinCount;

    public String getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * index is a String, so sorting by it is lexical: "10" sorts before "9" unless the values are
     * parsed to numbers first.
     */
    public String getIndex() {
        return index;
    }

    public String getContents() {
        return contents;
    }

    private String scene;
    private String name;
    private String much_patterns;
    private String id;
    private String much_time;
    private String much_word;
    /**
     * vertical is a String here, while CourseBook holds it as Integer and HomeworkGalleryItem as
     * int, so moving a value between these classes needs a conversion.
     */
    private String vertical;
    private String much_story;
    private String logo;
    private String much_dialogue;

    /**
     * The much_ accessors keep the underscore, so under JavaBeans naming getMuch_word maps to the
     * property much_word, matching the field name exactly.
     */
    public String getMuch_word() {
        return much_word;
    }

    public void setMuch_word(String much_word) {
        this.much_word = much_word;
    }

    public String getMuch_patterns() {
        return much_patterns;
    }

    public void setMuch_patterns(String much_patterns) {
        this.much_patterns = much_patterns;
    }

    public String getMuch_time() {
        return much_time;
    }

    public void setMuch_time(String much_time) {
        this.much_time = much_time;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * id is a String here, unlike the int id of CourseBook, CourseMusicItem and
     * HomeworkGalleryItem.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public void setMuch_story(String much_story) {
        this.much_story = much_story;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMuch_dialogue(String much_dialogue) {
        this.much_dialogue = much_dialogue;
    }



    public String getScene() {
        return scene;
    }

    public String getName() {
        return name;
    }



    public String getId() {
        return id;
    }



    public String getVertical() {
        return vertical;
    }

    public String getMuch_story() {
        return much_story;
    }

    public String getLogo() {
        return logo;
    }

    public String getMuch_dialogue() {
        return much_dialogue;
    }

    /**
     * assignOrder is stored as text, so ordering items by it has the same lexical issue as index.
     */
    private String assignOrder;
    private String target;
    private String forage;
    private String delflag;
    private String kidsch;
    private String tchname;
    private String teacher;
    private String content;
    private String productAge;
    private String school;
    private String booktype;
    private String present_type;
    private String booklogo;
    /**
     * bookid is text here, so joining it with CourseBook, whose bookid is an int, needs
     * Integer.parseInt or String.valueOf.
     */
    private String bookid;
    /**
     * province, city and county are independent strings; nothing checks that they agree with one
     * another.
     */
    private String province;
    /**
     * logo, booklogo, logoGray and logoLight are four separate strings; setting one leaves the
     * others unchanged.
     */
    private String logoGray;
    private String logoLight;
    private String prohomework;
    private String city;
    private String county;

    public String getAssignOrder() {
        return assignOrder;
    }

    public void setAssignOrder(String assignOrder) {
        this.assignOrder = assignOrder;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getForage() {
        return forage;
    }

    public void setForage(String forage) {
        this.forage = forage;
    }

    public String getDelflag() {
        return delflag;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    public String getKidsch() {
        return kidsch;
    }

    public void setKidsch(String kidsch) {
        this.kidsch = kidsch;
    }

    public String getTchname() {
        return tchname;
    }

    public void setTchname(String tchname) {
        this.tchname = tchname;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProductAge() {
        return productAge;
    }

    public void setProductAge(String productAge) {
        this.productAge = productAge;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getBooktype() {
        return booktype;
    }

    public void setBooktype(String booktype) {
        this.booktype = booktype;
    }

    public String getPresent_type() {
        return present_type;
    }

    public void setPresent_type(String present_type) {
        this.present_type = present_type;
    }

    public String getBooklogo() {
        return booklogo;
    }

    public void setBooklogo(String booklogo) {
        this.booklogo = booklogo;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLogoGray() {
        return logoGray;
    }

    public void setLogoGray(String logoGray) {
        this.logoGray = logoGray;
    }

    public String getLogoLight() {
        return logoLight;
    }

    public void setLogoLight(String logoLight) {
        this.logoLight = logoLight;
    }

    public String getProhomework() {
        return prohomework;
    }

    public void setProhomework(String prohomework) {
        this.prohomework = prohomework;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
