package com.ixtania.myplay.activity.data.dao.ixtania;

/**
 * The login server steps. The constant names are the "process" values the login request sends.
 */
public enum IxtaniaLoginType {
    signup_login_field, forgot_password, generate_pin, generate_otp, validate_pin, email_verification,
    silent_login, gigya_login, mobile_login, myplay_login, myplay_signup, myplay_signup_validation
}
