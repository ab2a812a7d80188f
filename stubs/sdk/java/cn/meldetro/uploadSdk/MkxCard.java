// Stand-in for the card-scan SDK's MkxCard: one recognised business card. Fields left empty are ""
// (never null).
package cn.meldetro.uploadSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class MkxCard {

    String name = "";
    String company = "";
    String department = "";
    String title = "";
    String mobile = "";
    String telephone = "";
    String fax = "";
    String email = "";
    String address = "";
    String website = "";

    MkxCard() {
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getDepartment() {
        return department;
    }

    /** The job title (position). */
    public String getTitle() {
        return title;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getWebsite() {
        return website;
    }

    boolean isEmpty() {
        return (name + company + department + title + mobile + telephone + fax + email + address + website).isEmpty();
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("company", company);
        o.put("department", department);
        o.put("title", title);
        o.put("mobile", mobile);
        o.put("telephone", telephone);
        o.put("fax", fax);
        o.put("email", email);
        o.put("address", address);
        o.put("website", website);
        return o;
    }

    @Override
    public String toString() {
        return "MkxCard{name='" + name + "', company='" + company + "', mobile='" + mobile + "'}";
    }
}
