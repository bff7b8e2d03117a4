package cn.valnoTix.model;

/**
 * The server's answer to register and order.
 */
public class Result {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
