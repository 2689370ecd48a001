/*
 * Defines Retrofit calls for profile data: the country list, a user's details, a profile image
 * upload and a profile update. These paths carry no "Api/" prefix, so they resolve directly
 * against the Retrofit base URL. Each takes the Authorization value first.
 */
package com.zensatix.apis;

import com.zensatix.response.CountryListResponse;
import com.zensatix.response.UpdateProfileImageResponse;
import com.zensatix.response.UserDetailsResponse;
import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetCountryListApi {
    /**
     * Needs only the token; no user id is sent.
     */
    @GET("CountryList")
    Call<CountryListResponse> getCountryList(@Header("Authorization") String token);


    /**
     * Loads one user's details by userId.
     */
    @GET("GetUserDetail")
    Call<UserDetailsResponse> getUserDetails(@Header("Authorization") String token,
                                   @Query("userId") String userId);



    /**
     * Sends a form-encoded body of userId, the image as a Base64 string and its file name. The
     * caller also passes a Content-Type header value, which goes out with the request.
     */
    @FormUrlEncoded
    @POST("UpdateUserImage")
    Call<UpdateProfileImageResponse> uploadImage(@Header("Authorization") String authorization,
                                                 @Header("Content-Type") String contentType,
                                                 @Field("userId") String userId,
                                                 @Field("imageInBase64") String imageInBase64,
                                                 @Field("imageName") String imageName);


    /**
     * Every profile field goes in the query string of a bodiless POST; any field passed as null is
     * left out of the URL.
     */
    @POST("UpdateUserProfile")
    Call<BaseModel> updateProfile(@Header("Authorization") String authorization,
                                  @Query("userId") String userId,
                                  @Query("firstName") String firstName,
                                  @Query("lastName") String lastName,
                                  @Query("name") String name,
                                  @Query("email") String email,
                                  @Query("phone") String phone,
                                  @Query("city") String city,
                                  @Query("dob")  String dob,
                                  @Query("gender")  String gender,
                                  @Query("countryId")  String countryId,
                                  @Query("state")  String state,
                                  @Query("referalCode")  String referalCode);


}
