package com.quanobex.russia18.model;

/**
 * Standing row of a team: image holds the flag url, name the team name, club the matches
 * played, birthDate the wins, height the draws, weight the losses, nationality2 the goal
 * difference, shirtNumber the points and position the rank in the group.
 */
public class PlayerDetail {

    private String id;
    private String name;
    private String nationality;
    private String image;
    private String position;
    private String club;
    private String birthDate;
    private String height;
    private String weight;
    private String nationality2;
    private String shirtNumber;
    private int teamNameRes;

    public PlayerDetail() {
    }

    public PlayerDetail(String id, String name, String nationality, String image, String position, String club,
            String birthDate, String height, String weight, String nationality2, String shirtNumber) {
        this.id = id;
        this.name = name;
        this.nationality = nationality;
        this.image = image;
        this.position = position;
        this.club = club;
        this.birthDate = birthDate;
        this.height = height;
        this.weight = weight;
        this.nationality2 = nationality2;
        this.shirtNumber = shirtNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getNationality2() {
        return nationality2;
    }

    public void setNationality2(String nationality2) {
        this.nationality2 = nationality2;
    }

    public String getShirtNumber() {
        return shirtNumber;
    }

    public void setShirtNumber(String shirtNumber) {
        this.shirtNumber = shirtNumber;
    }

    public int getTeamNameRes() {
        return teamNameRes;
    }
}
