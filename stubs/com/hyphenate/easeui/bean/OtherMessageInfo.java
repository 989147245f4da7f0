// Stand-in for the app's EaseUI fork: the JSON body of a card message (title, text, link or id, picture).
package com.hyphenate.easeui.bean;

public class OtherMessageInfo {

    private String content;
    private String title;
    private String paramid;
    private String otherpic;
    private String patientid;
    private String patientname;
    private String urltype;

    public OtherMessageInfo(String content, String title, String paramid, String otherpic) {
        this.content = content;
        this.title = title;
        this.paramid = paramid;
        this.otherpic = otherpic;
    }

    public OtherMessageInfo(String content, String title, String paramid, String otherpic,
                            String patientid, String patientname, String urltype) {
        this(content, title, paramid, otherpic);
        this.patientid = patientid;
        this.patientname = patientname;
        this.urltype = urltype;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getParamid() {
        return paramid;
    }

    public String getOtherpic() {
        return otherpic;
    }

    public String getPatientid() {
        return patientid;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getUrltype() {
        return urltype;
    }
}
