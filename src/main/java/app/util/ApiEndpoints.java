/*
 * Public static, non-final strings, one per endpoint. Each is null until assigned, and any code
 * can reassign one at run time, as a test does with sliderApi.
 */
package app.util;

/**
 * Endpoint paths, relative to https://host/api/v1.6.0/. MainActivity fills them from remote config
 * (defaults in res/xml/link_get_fire.xml).
 */
public class ApiEndpoints {
    public static String statusApi, sliderApi, socialApi, newsApi, aboutApi, contactApi, admissionApi,
            feedbackApi, facilityApi, galleryApi, firebaseTokenApi, attendanceApi, loginApi, studentApi,
            transportApi, noticeApi, homeworkApi, syllabusApi, timetableApi, examScheduleApi, examResultApi,
            elibApi, leaveAdd, leavesApi, leaveDelete, leaveEdit, feesGet;
}
