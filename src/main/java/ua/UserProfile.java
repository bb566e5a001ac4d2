package ua;

/** The signed-in professional as the analytics see them. */
public class UserProfile {
    public String userId;
    public boolean isAdmin;
    public boolean isDoctor;
    public boolean isHPAssistant;
    public String phone;
    public String email;
    public String organizationId;
    public String organizationName;
    public boolean isTestVirtualPractice;
    public String employeeName;
}
