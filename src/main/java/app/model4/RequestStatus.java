package app.model4;

@eg.u_2(generateAdapter = false)
public enum RequestStatus {
    @eg.p_2(name = "New")
    New,
    @eg.p_2(name = "Accepted")
    Accepted,
    @eg.p_2(name = "Provided")
    Provided,
    @eg.p_2(name = "Declined")
    Declined,
    @eg.p_2(name = "Overdue")
    Overdue
}
