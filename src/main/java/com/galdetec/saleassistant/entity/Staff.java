package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 员工。也是 greenDAO 表 tb_xbb_im_staff 的实体（见 StaffDao）；登录员工序列化后存入偏好设置。
 */
public class Staff extends IndexLetter implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer companyId;
    private Integer userId;
    private String realname;
    private String telToken;
    private String telPlatform;
    private Integer depId;
    private Integer isDismission;
    /** 1 男、2 女 */
    private Integer sex;
    private String email;
    private String avatar;
    private String roleIds;
    private String position;
    /** 1 表示有下属 */
    private Integer hasSub;
    private Integer hasParent;
    private Integer isAdmin;
    private Integer isBoss;
    private Integer isLogin;
    private Integer addTime;
    private Integer updateTime;
    private Integer del;
    /** 手机号，也是 IM 账号 */
    private String mobile;
    private String depName;
    private Integer hasBusinessCard;
    private String companyName;
    private Integer performanceType;

    public Staff() {
    }

    public Staff(Integer id,
            Integer companyId,
            Integer userId,
            String realname,
            String telToken,
            String telPlatform,
            Integer depId,
            Integer isDismission,
            Integer sex,
            String email,
            String avatar,
            String roleIds,
            String position,
            Integer hasSub,
            Integer hasParent,
            Integer isAdmin,
            Integer isBoss,
            Integer isLogin,
            Integer addTime,
            Integer updateTime,
            Integer del,
            String mobile,
            String depName,
            Integer hasBusinessCard,
            String companyName,
            Integer performanceType) {
        this.id = id;
        this.companyId = companyId;
        this.userId = userId;
        this.realname = realname;
        this.telToken = telToken;
        this.telPlatform = telPlatform;
        this.depId = depId;
        this.isDismission = isDismission;
        this.sex = sex;
        this.email = email;
        this.avatar = avatar;
        this.roleIds = roleIds;
        this.position = position;
        this.hasSub = hasSub;
        this.hasParent = hasParent;
        this.isAdmin = isAdmin;
        this.isBoss = isBoss;
        this.isLogin = isLogin;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.del = del;
        this.mobile = mobile;
        this.depName = depName;
        this.hasBusinessCard = hasBusinessCard;
        this.companyName = companyName;
        this.performanceType = performanceType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTelToken() {
        return telToken;
    }

    public void setTelToken(String telToken) {
        this.telToken = telToken;
    }

    public String getTelPlatform() {
        return telPlatform;
    }

    public void setTelPlatform(String telPlatform) {
        this.telPlatform = telPlatform;
    }

    public Integer getDepId() {
        return depId;
    }

    public void setDepId(Integer depId) {
        this.depId = depId;
    }

    public Integer getIsDismission() {
        return isDismission;
    }

    public void setIsDismission(Integer isDismission) {
        this.isDismission = isDismission;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getHasSub() {
        return hasSub;
    }

    public void setHasSub(Integer hasSub) {
        this.hasSub = hasSub;
    }

    public Integer getHasParent() {
        return hasParent;
    }

    public void setHasParent(Integer hasParent) {
        this.hasParent = hasParent;
    }

    public Integer getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Integer isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Integer getIsBoss() {
        return isBoss;
    }

    public void setIsBoss(Integer isBoss) {
        this.isBoss = isBoss;
    }

    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    public Integer getAddTime() {
        return addTime;
    }

    public void setAddTime(Integer addTime) {
        this.addTime = addTime;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public Integer getHasBusinessCard() {
        return hasBusinessCard;
    }

    public void setHasBusinessCard(Integer hasBusinessCard) {
        this.hasBusinessCard = hasBusinessCard;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getPerformanceType() {
        return performanceType;
    }

    public void setPerformanceType(Integer performanceType) {
        this.performanceType = performanceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.id);
        dest.writeValue(this.companyId);
        dest.writeValue(this.userId);
        dest.writeString(this.realname);
        dest.writeString(this.telToken);
        dest.writeString(this.telPlatform);
        dest.writeValue(this.depId);
        dest.writeValue(this.isDismission);
        dest.writeValue(this.sex);
        dest.writeString(this.email);
        dest.writeString(this.avatar);
        dest.writeString(this.roleIds);
        dest.writeString(this.position);
        dest.writeValue(this.hasSub);
        dest.writeValue(this.hasParent);
        dest.writeValue(this.isAdmin);
        dest.writeValue(this.isBoss);
        dest.writeValue(this.isLogin);
        dest.writeValue(this.addTime);
        dest.writeValue(this.updateTime);
        dest.writeValue(this.del);
        dest.writeString(this.mobile);
        dest.writeString(this.depName);
        dest.writeValue(this.hasBusinessCard);
        dest.writeString(this.companyName);
        dest.writeValue(this.performanceType);
    }

    protected Staff(Parcel in) {
        super(in);
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.companyId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.realname = in.readString();
        this.telToken = in.readString();
        this.telPlatform = in.readString();
        this.depId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isDismission = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.email = in.readString();
        this.avatar = in.readString();
        this.roleIds = in.readString();
        this.position = in.readString();
        this.hasSub = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hasParent = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isAdmin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isBoss = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isLogin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.addTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updateTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.del = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mobile = in.readString();
        this.depName = in.readString();
        this.hasBusinessCard = (Integer) in.readValue(Integer.class.getClassLoader());
        this.companyName = in.readString();
        this.performanceType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Staff> CREATOR = new Parcelable.Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel source) {
            return new Staff(source);
        }

        @Override
        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };
}
