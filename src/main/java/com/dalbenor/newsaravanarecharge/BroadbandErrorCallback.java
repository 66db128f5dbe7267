package com.dalbenor.newsaravanarecharge;

public class BroadbandErrorCallback implements k1.o_2.a_2 {

    public final BroadbandRechargeActivity owner;

    public BroadbandErrorCallback(BroadbandRechargeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(k1.r_2 error) {
        BroadbandRechargeActivity.showResponseDialog(owner, "ERROR", "Error Occured EX004", true);
        owner.setLoading(false);
    }
}
