package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;

import java.util.LinkedHashMap;

public interface TMIUserModel {
    void updateMember(String body, RxResultCallback<TMResponse> callback);

    void checkPass(String body, RxResultCallback<TMResponse> callback);

    void changeHeadPic(String body, RxResultCallback<TMResponse> callback);

    void checkCode(String body, RxResultCallback<TMResponse> callback);

    void updatePassword(String body, RxResultCallback<TMResponse> callback);

    void getMessage(LinkedHashMap<String, Object> body, RxResultCallback<TMResponse> callback);

    void readMessage(String body, RxResultCallback<TMResponse> callback);

    void deleteMessage(String body, RxResultCallback<TMResponse> callback);

    void addCollection(String body, RxResultCallback<TMResponse> callback);

    void deleteCollection(String body, RxResultCallback<TMResponse> callback);

    void getCollection(LinkedHashMap<String, Object> body, RxResultCallback<TMResponse> callback);

    void addHistory(String body, RxResultCallback<TMResponse> callback);

    void deleteHistory(String body, RxResultCallback<TMResponse> callback);

    void getHistory(LinkedHashMap<String, Object> body, RxResultCallback<TMResponse> callback);

    void addComment(String body, RxResultCallback<TMResponse> callback);

    void deleteComment(String body, RxResultCallback<TMResponse> callback);

    void getComment(LinkedHashMap<String, Object> body, RxResultCallback<TMResponse> callback);
}
