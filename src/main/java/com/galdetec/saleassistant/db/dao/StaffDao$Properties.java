/*
 * Describes the 26 columns of the staff table for greenDAO queries. Each field gives an ordinal, a
 * Java type, a property name, a primary-key flag and an SQL column name. The ordinals must match
 * the column order StaffDao uses when it creates the table, binds statements and reads cursors,
 * because greenDAO uses them as positions in that order.
 */
package com.galdetec.saleassistant.db.dao;

import de.greenrobot.dao.Property;

/**
 * Column properties of table "tb_xbb_im_staff".
*/
public class StaffDao$Properties {

        /**
         * The only primary-key property. Ordinal 0 matches cursor offset+0 and statement parameter
         * 1 in StaffDao.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property companyId = new Property(1, Integer.class, "companyId", false, "company_id");
        public final static Property userId = new Property(2, Integer.class, "userId", false, "user_id");
        /**
         * realname is backed by a NOT NULL TEXT column, and so is mobile at ordinal 21. Stored
         * rows therefore always carry a value for both.
         */
        public final static Property realname = new Property(3, String.class, "realname", false, "realname");
        public final static Property telToken = new Property(4, String.class, "telToken", false, "tel_token");
        public final static Property telPlatform = new Property(5, String.class, "telPlatform", false, "tel_platform");
        public final static Property depId = new Property(6, Integer.class, "depId", false, "dep_id");
        public final static Property isDismission = new Property(7, Integer.class, "isDismission", false, "is_dismission");
        public final static Property sex = new Property(8, Integer.class, "sex", false, "sex");
        public final static Property email = new Property(9, String.class, "email", false, "email");
        public final static Property avatar = new Property(10, String.class, "avatar", false, "avatar");
        public final static Property roleIds = new Property(11, String.class, "roleIds", false, "role_ids");
        public final static Property position = new Property(12, String.class, "position", false, "position");
        public final static Property hasSub = new Property(13, Integer.class, "hasSub", false, "has_sub");
        public final static Property hasParent = new Property(14, Integer.class, "hasParent", false, "has_parent");
        public final static Property isAdmin = new Property(15, Integer.class, "isAdmin", false, "is_admin");
        public final static Property isBoss = new Property(16, Integer.class, "isBoss", false, "is_boss");
        public final static Property isLogin = new Property(17, Integer.class, "isLogin", false, "is_login");
        /**
         * addTime and updateTime are typed Integer, not Long, so they hold only 32-bit values.
         */
        public final static Property addTime = new Property(18, Integer.class, "addTime", false, "add_time");
        public final static Property updateTime = new Property(19, Integer.class, "updateTime", false, "update_time");
        public final static Property del = new Property(20, Integer.class, "del", false, "del");
        public final static Property mobile = new Property(21, String.class, "mobile", false, "mobile");
        public final static Property depName = new Property(22, String.class, "depName", false, "dep_name");
        public final static Property hasBusinessCard = new Property(23, Integer.class, "hasBusinessCard", false, "has_business_card");
        public final static Property companyName = new Property(24, String.class, "companyName", false, "company_name");
        /**
         * Highest ordinal is 25. A column added after it takes ordinal 26 and must sit at the same
         * position in StaffDao's CREATE statement, in bindValues and in both readEntity methods.
         */
        public final static Property performanceType = new Property(25, Integer.class, "performanceType", false, "performance_type");
};
