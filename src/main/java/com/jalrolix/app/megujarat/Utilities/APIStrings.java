/*
 * Each endpoint is BASE_URL followed by a path, so SIGN_UP is BASE_URL followed by signUp. All of
 * these are constant expressions, so javac copies the joined strings into the classes that use
 * them. A changed BASE_URL therefore means those classes must be rebuilt too.
 */
package com.jalrolix.app.megujarat.Utilities;

/**
 * The addresses of the app's HTTP API and the app's own name and id. BASE_URL is the one setting:
 * it points at the stand-in API server on this machine (stubs/apiserver).
 */
public class APIStrings {
    /**
     * Must end with a slash, because each path below is appended directly with none of its own.
     */
    public static final String BASE_URL = "http://localhost:8089/api/";

    public static final String APP_NAME = "LearningKit";
    /**
     * A string because it is sent as the ProjectId form parameter by the sign-up, forgot-password
     * and add-kid requests.
     */
    public static final String APP_ID = "7";

    public static final String LOGIN_URL = BASE_URL + "login";
    public static final String LOGIN_GOOGLE_URL = BASE_URL + "loginGoogle";
    public static final String SIGN_UP = BASE_URL + "signUp";
    public static final String FORGOT_PASSWORD = BASE_URL + "forgotPassword";
    public static final String CHANGE_PASSWORD = BASE_URL + "changePassword";
    public static final String ADD_KID = BASE_URL + "addKid";
    public static final String EDIT_KID = BASE_URL + "editKid";
    public static final String GET_PROFILE_INFO = BASE_URL + "getProfileInfo";
    public static final String GET_TOPICS = BASE_URL + "getTopics";
    public static final String ADD_QUERY = BASE_URL + "addQuery";
    public static final String GET_LEARNING_KITS = BASE_URL + "getLearningKits";
    public static final String GET_LEARNING_KIT_INFO = BASE_URL + "getLearningKitInfo";
    public static final String GET_TEACHER_STORIES_LIST = BASE_URL + "getTeacherStoriesList";
    public static final String GET_TEACHER_RHYMES_LIST = BASE_URL + "getTeacherRhymesList";
    public static final String GET_TEACHER_FOCUS_LIST = BASE_URL + "getTeacherFocusList";
    public static final String GET_TEACHER_NEWFOCUS_LIST = BASE_URL + "getTeacherNewFocusList";
    public static final String GET_TEACHER_READING_LIST = BASE_URL + "getTeacherReadingList";
    public static final String LEARNING_KIT_STATS = BASE_URL + "learningKitStats";
    public static final String HELP_URL = BASE_URL + "help";
}
