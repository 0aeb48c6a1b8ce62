package app.person;

@eg.u_2(generateAdapter = false)
public enum PersonField {
    @eg.p_2(name = "LastName")
    LAST_NAME,
    @eg.p_2(name = "FirstName")
    FIRST_NAME,
    @eg.p_2(name = "MiddleName")
    MIDDLE_NAME,
    @eg.p_2(name = "Sex")
    SEX,
    @eg.p_2(name = "BirthDate")
    BIRTHDATE,
    @eg.p_2(name = "PolicyId")
    POLICY_ID,
    @eg.p_2(name = "Snils")
    SNILS,
    @eg.p_2(name = "RegionId")
    REGION_ID
}
