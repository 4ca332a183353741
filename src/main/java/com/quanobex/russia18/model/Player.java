package com.quanobex.russia18.model;

import java.io.Serializable;

/**
 * Team: name holds the club id, firstName the team name, lastName the flag url
 * and nationality the FIFA code.
 */
public class Player implements Serializable {

    private String name;
    private String firstName;
    private String lastName;
    private String nationality;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
