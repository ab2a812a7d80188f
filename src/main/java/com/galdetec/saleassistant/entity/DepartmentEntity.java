/*
 * Holds a department name with its list of AddressBook entries; the accessors store and return the
 * same list reference without copying, and both fields stay null until set.
 */
package com.galdetec.saleassistant.entity;

import java.util.List;

public class DepartmentEntity {

    private String departmentName;
    private List<AddressBook> addressBooks;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public List<AddressBook> getAddressBooks() {
        return addressBooks;
    }

    public void setAddressBooks(List<AddressBook> addressBooks) {
        this.addressBooks = addressBooks;
    }
}
