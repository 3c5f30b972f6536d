/*
 * Shared constants: string keys and names passed between screens and services, and integer request
 * codes. Interface fields are implicitly public static final, so implementers and callers read
 * them directly.
 */
package com.valdelio.plantsnap2.utils;

/* ----************** Interface For Our CONSTANT VALUE STORE**************----*/
public interface Constant {

    String projectToken = "YOUR_PROJECT_TOKEN";
    String Video = "video";
    String BUCKET_NAME = "user-snaps";
    String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
    String IMAGE_FILE_NAME = "picture.jpg";
    String IMAGE_ID = "image_id";
    String PLANT_NAME = "plant_name";
    String S3_URL = "s3_url";
    String CHANGEPWD = "change_pwd";
    String Privacy = "pivacy";
    String Instruction = "nPfpy5fJpvM";
    String VideoID = "video_id";
    /**
     * The request codes here (100, 1000, 1001, 1002, 1005, 1010) are all distinct, so result
     * callbacks can tell requests apart; a new code must not reuse any of them.
     */
    int CAMERA_REQUEST = 1001;
    int GALLERY_REQUEST = 1002;
    int LOGIN_REQUEST = 100;
    int REQUEST_READ_STORAGE = 1005;
    int REQUEST_CODE_ENABLE_GPS = 1000;
    String FILE_Name= "file_name";
    String FILE_PATH= "file_path";

    String snapVideo = "i943onD3ca0";
    String walkThrough = "-zPM3nYW4rQ";
    String FROM_RESULT_SCREEN = "from_result_screen";
    String FROM_MAIN_SCREEN = "from_main_screen";
    String PLANT_OBJECT = "plant_object";
    String FEED_OBJECT = "feed_object";
    String SNAP_ID = "snap_id";

    // request code for custom ad
    int REQUEST_CODE_CUSTOM_AD = 1010;
}
