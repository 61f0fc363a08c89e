/*
 * Holds a participant's fields behind plain getters and setters. The name, department and address
 * never affect equality or hashing, so they may change while the object sits in a set or map.
 */
package com.welrovio.videoconf.custom.model;

/**
 * A meeting participant: name, phone (the account they are invited under), department and address.
 * Two participants are equal when their phone is, so a participant list holds each phone once.
 */
public class Person extends ListItem {

    private String name;
    private String phone;
    private String dep;
    private String address;

    public Person() {
    }

    /**
     * The department and address stay null until their setters run.
     */
    public Person(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass is never equal to a plain
        // Person, even with the same phone.
        if (o == null || getClass() != o.getClass()) return false;
        Person person = (Person) o;
        // For example, Person("A", "123") equals Person("B", "123"), and two people whose phone is
        // null are also equal.
        return phone != null ? phone.equals(person.phone) : person.phone == null;
    }

    @Override
    public int hashCode() {
        // A null phone hashes to 0, which stays consistent with equals treating any two null
        // phones as equal.
        return phone != null ? phone.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Person{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", dep='" + dep + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
