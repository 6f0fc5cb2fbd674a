/*
 * Retrofit declaration of the server's JSON endpoints. Most methods POST a request object as the
 * body and emit the parsed model through an RxJava Observable, so the Retrofit instance that
 * creates this interface needs a body converter and the RxJava call adapter. Endpoint names are
 * relative and resolve against that instance's base URL. A few methods return Call for synchronous
 * use, and the file endpoints return the raw ResponseBody instead of a parsed model.
 */
package com.meldafen.api;

import com.meldafen.model.request.AddFamilyRequest;
import com.meldafen.model.request.AddHolterECGRequest;
import com.meldafen.model.request.ApplyAnalyzeRequest;
import com.meldafen.model.request.ApplyConsultRequest;
import com.meldafen.model.request.DeleteECGRequest;
import com.meldafen.model.request.DeleteMemberRequest;
import com.meldafen.model.request.ForgetPwdRequest;
import com.meldafen.model.request.GetFamilyRequest;
import com.meldafen.model.request.GetFileForKeyRequest;
import com.meldafen.model.request.GetFileListRequest;
import com.meldafen.model.request.GetPatientInfoRequest;
import com.meldafen.model.request.GetReportDataRequest;
import com.meldafen.model.request.GetUserFileListProRequest;
import com.meldafen.model.request.LoginRequest;
import com.meldafen.model.request.ReAnalyzeRequest;
import com.meldafen.model.request.RegisterRequest;
import com.meldafen.model.request.SendCodeRequest;
import com.meldafen.model.request.UpdateHolterECGRequest;
import com.meldafen.model.request.UpdatePatientInfoRequest;
import com.meldafen.model.request.UpdatePwdRequest;
import com.meldafen.model.response.ApiVersion;
import com.meldafen.model.response.ApplyAnalyzeResponse;
import com.meldafen.model.response.ApplyConsultResponse;
import com.meldafen.model.response.ForgetPwdResponse;
import com.meldafen.model.response.GetFamilyResponse;
import com.meldafen.model.response.GetFileListResponse;
import com.meldafen.model.response.GetHolterReportResponse;
import com.meldafen.model.response.GetPatientInfoResponse;
import com.meldafen.model.response.GetReportDataResponse;
import com.meldafen.model.response.GetUserFileListProResponse;
import com.meldafen.model.response.GetVersionInfoResponse;
import com.meldafen.model.response.LoginResponse;
import com.meldafen.model.response.RegisterResponse;
import com.meldafen.model.response.Result;
import com.meldafen.model.response.SendCodeResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

import rx.Observable;

public interface ZrqApi {

    /**
     * This method takes no parameters, so the POST carries no request data. The Observable is
     * cold: nothing is sent until it is subscribed.
     */
    @POST("GetVersionInfo")
    Observable<GetVersionInfoResponse> getVersionInfo();

    @POST("GetApiVersion")
    Observable<ApiVersion> getApiVersion();

    @POST( "SendCode")
    Observable<SendCodeResponse> sendCode(
            @Body SendCodeRequest requestBody
    );


    @POST("Register")
    Observable<RegisterResponse> register(
            @Body RegisterRequest resquestBody);

    @POST("Login")
    Observable<LoginResponse> login(
            @Body LoginRequest resquestBody
    );


    @POST("GetFamily")
    Observable<GetFamilyResponse> getFamily(
            @Body GetFamilyRequest resquestBody
    );

    @POST("GetPatientInfo")
    Observable<GetPatientInfoResponse> getPatientInfo(
            @Body GetPatientInfoRequest requestBody
    );

    /**
     * Update, delete and add calls return the shared Result type instead of a dedicated response,
     * so callers check success through it.
     */
    @POST("UpdatePatientInfo")
    Observable<Result> updatePatientInfo(
            @Body UpdatePatientInfoRequest requestBody
    );

    @POST("DeleteFamily")
    Observable<Result> deleteFamily(
            @Body DeleteMemberRequest requestBody
    );

    @POST("AddFamily")
    Observable<Result> addFAmily(
            @Body AddFamilyRequest requestBody
    );


    @POST("UpdatePwd")
    Observable<Result> updatePwd(
            @Body UpdatePwdRequest requestBody
    );


    @POST("ForgetPwd")
    Observable<ForgetPwdResponse> forgetPwd(
            @Body ForgetPwdRequest requestBody
    );

    @POST("AddHolterECG")
    Observable<Result> addHolterECG(
            @Body AddHolterECGRequest requestBody
    );

    @POST("UpdateHolterECG")
    Observable<Result> updateHolterECG(
            @Body UpdateHolterECGRequest updateHolterECGRequest
    );

    /**
     * Multipart upload in which each map entry becomes one part named by its key. Callers
     * therefore wrap files and text fields as RequestBody values under the part names the server
     * expects.
     */
    @Multipart
    @POST("AddEcgRp")
    Observable<Result> AddEcgRp(
            @PartMap Map<String, RequestBody> map
    );

    @POST("GetUserFileListPro")
    Observable<GetUserFileListProResponse> getUserFileListPro(
            @Body GetUserFileListProRequest requestBody
    );

    @POST("DeleteEcgRp")
    Observable<Result> deleteEcgRp(
            @Body DeleteECGRequest requestBody
    );

    @POST("ReAnalyze")
    Observable<Result> reAnalyze(
            @Body ReAnalyzeRequest requesBody
    );

    @POST("GetFileList")
    Observable<GetFileListResponse> getFileList(
            @Body GetFileListRequest requestBody
    );

    @POST("ApplyConsult")
    Observable<ApplyConsultResponse> applyConsult(
            @Body ApplyConsultRequest requestBody
    );

    @POST("ApplyAnalyze")
    Observable<ApplyAnalyzeResponse> applyAnalyze(
            @Body ApplyAnalyzeRequest requestBody
    );

    //////////////////// Download file ////////////////////////

    @FormUrlEncoded
    @POST("GetPdf")
    Observable<ResponseBody> getPDF(
            @Field("loginName") String loginName,
            @Field("ID") String ID,
            @Field("token") String token,
            @Field("uPlatform") String uPlatform);

    /**
     * Same form-encoded GetPdf request as getPDF but as a Call. execute() blocks until the
     * response arrives, so on Android it has to run off the main thread.
     */
    @FormUrlEncoded
    @POST("GetPdf")
    Call<ResponseBody> synGetPDF(
            @Field("loginName") String loginName,
            @Field("ID") String ID,
            @Field("token") String token,
            @Field("uPlatform") String uPlatform);

    @FormUrlEncoded
    @POST("GetFileForKey")
    @Streaming
    Call<ResponseBody> getFileForKey(
            @Field("fileKey") String fileKey,
            @Field("fileCode") String fileCode,
            @Field("token") String token,
            @Field("uPlatform") String uPlatform
    );

    /*动态心电用*/
    @POST("GetHolterRreport")
    Observable<GetHolterReportResponse> getHolterReport(
            @Body GetFileForKeyRequest resultRequest
    );


    /**
     * encoded = true inserts filePath without escaping, so slashes stay path separators. For
     * example, "a/b/c.dat" requests three segments under the base URL.
     */
    @GET("{filePath}")
    @Streaming
    Call<ResponseBody> downloadFileAbsolutePath(@Path(value = "filePath", encoded = true) String filePath);


    @POST("GetReportData")
    Observable<GetReportDataResponse> getReportData(@Body GetReportDataRequest getReportDataRequest);
}
