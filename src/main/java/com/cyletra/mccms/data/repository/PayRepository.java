package com.cyletra.mccms.data.repository;

import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.PayInitResponse;
import com.cyletra.mccms.data.model.PayOrderResponse;
import com.cyletra.mccms.data.network.ApiService;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.security.TokenEncoder;

/**
 * The subscription: its state and plans (pay/init), and orders paid through their pay URL.
 */
public class PayRepository {
    private static PayRepository instance;
    private final ApiService api = RetrofitClient.getService();

    public static synchronized PayRepository getInstance() {
        if (instance == null) instance = new PayRepository();
        return instance;
    }

    public void loadPayInit(UserRepository.DataCallback<PayInitResponse> callback) {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        api.getPayInit(user == null ? 0L : user.id, user == null ? "" : TokenEncoder.encode(user.token))
                .enqueue(new ResponseCallback<>(callback, body -> body));
    }

    /**
     * Orders the plan of the given days; the callback gets the URL where it is paid.
     */
    public void createOrder(int day, UserRepository.DataCallback<String> callback) {
        UserEntity user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            callback.onError("请先登录");
            return;
        }
        api.createVipOrder(user.id, TokenEncoder.encode(user.token), "vip", "lempay", day)
                .enqueue(new ResponseCallback<>(callback, PayOrderResponse::getPayUrl));
    }
}
