/*
 * Holds the server addresses the app calls, as public static strings built once when the class is
 * first loaded. The four roots pass through host, which can swap their scheme and host for those
 * of the svpay.portal system property. Every endpoint after them is BASE_URL with a fixed path
 * appended. Static fields are set in text order, so BASE_URL is ready before the endpoints that
 * read it. The property must be set before Config is first touched, because later changes to it,
 * or to BASE_URL, leave the endpoints already built unchanged.
 */
package com.service.svpayservice;

/**
 * Only static members are declared, so an instance carries no state; callers read the fields
 * directly, as in Config.LOGIN. The fields are not final, so any code may reassign one, and that
 * changes only that single field.
 */
public class Config {

  /**
   * The setting svpay.portal (a system property such as http://127.0.0.1:8080) replaces the
   * scheme and host of BASE_URL, of the three image URLs and of the eKYC page Ekyc loads; unset,
   * the given URLs stay.
   */
  public static String host(String url) {
    // The property is read on each call, but here host runs only during static initialization, so
    // the value that counts is the one present when Config loads.
    String portal = System.getProperty("svpay.portal");
    return portal == null ? url : url.replaceFirst("^[a-z]+://[^/]+", portal);
  }

  public static String BASE_URL = host("https://portal-one.example/dashboard//api/user-app-v3/");
  /**
   * Banner image root. Like the other roots it passes through host, so setting svpay.portal moves
   * the images to the same server as the API.
   */
  public static String BASE_URL_IMAGE_BANNER = host("https://portal-one.example///images/app-banner/");
  /**
   * Root for operator logos; ElectricOparatorAdapter appends each operator's image name to it. Its
   * scheme is http, but host replaces scheme and host together, so under svpay.portal it takes the
   * portal's scheme.
   */
  public static String BASE_URL_IMAGE = host("http://www.asset-two.example/dashboard/uploads/operator-logo/thumb/");
  /**
   * Root for profile and KYC document images, built the same way as the other roots.
   */
  public static String BASE_URL_IMAGE_PROFILE = host("https://www.asset-three.example/dashboard/uploads/kyc-document/large/");

  /**
   * From here on each field is fixed at class load from the value BASE_URL held then; none is
   * recomputed if BASE_URL is assigned later.
   */
  public static String LOGIN = BASE_URL + "login";
  public static String SIGNUP = BASE_URL + "signup";
  public static String SIGNUP_OTP = BASE_URL + "signup-otp";
  public static String NEW_VERIFYOTP_DEVICE = BASE_URL + "login-resend-otp";
  public static String VERIFY_DEVICE_OTP = BASE_URL + "login-new-device";
  public static String LOGIN_CHECK = BASE_URL + "login-check";
  public static String GOOGLE_PLAY_RECHARGE = BASE_URL + "api-google-play-recharge";
  public static String ADD_KYC = BASE_URL + "add_kyc";
  public static String KYC_Status = BASE_URL + "kyc-status";
  public static String PReMIUMPLAN_VIEW = BASE_URL + "prime-plan-status";

  public static String PReMIUMPLAN_ACTIVE = BASE_URL + "active-prime-plan";
  public static String RECENT_SUCCESS_LIST = BASE_URL + "report-recharge-success";
  public static String PReMIUMPLAN_CHECK_PLAN = BASE_URL + "prime-plan-referral-level-ckeck";
  public static String FORGET_PASSWORD = BASE_URL + "send-user-password";

  public static String MOBILE_PREPAID_RECHARGE_OPERATOR = BASE_URL + "api-get-mobile-recharge-operator";
  public static String MOBILE_POSTPAID_RECHARGE_OPERATOR = BASE_URL + "all-operator-postpaid-payment-filter";
  public static String MOBILE_PREPAID_RECHARGE_SUBMIT = BASE_URL + "api-mobile-prepaid-recharge";
  public static String MOBILE_POSTPAID_RECHARGE_SUBMIT = BASE_URL + "api-postpaid-recharge";

  public static String WALLET_AMOUNT = BASE_URL + "view-main-self-wallet";
  public static String RECHARGE_HISTORY = BASE_URL + "view-report-recharge-view-pgn";


  public static String DTH_RECHARGE_OPERATOR = BASE_URL + "all-operator-dth-recharge-filter";
  public static String DTH_BOOKING_OPERATOR = BASE_URL + "dth-booking-operator-filter";
  public static String DTH_BOOKING_PACKAGE = BASE_URL + "dth-booking-package-filter";
  public static String DTH_RECHARGE_SUBMIT = BASE_URL + "api-dth-recharge";

  public static String PAYMENT_MODE = BASE_URL + "all-payment-mode-filter";
  public static String ALL_BANK_LIST = BASE_URL + "all-bank-name-filter";
  public static String INDIVIDUAL_BANK_DETAILS = BASE_URL + "switch-bank-name-details";
  public static String REQUEST_BANK_BALANCE = BASE_URL + "balance-request";
  public static String REPORT_BANK_REQUEST_HISTORY = BASE_URL + "view-report-balance-request-view";

  public static String BALANCE_TRANSFER_USER_DETAILS = BASE_URL + "view-prev-user-balance-transfer";
  public static String BALANCE_TRANSFER_OTHER_USER = BASE_URL + "balance-transfer";


  public static String VIEW_COMMISSION_HISTORY = BASE_URL + "view-report-commission-view";


  public static String ALL_COMPLAIN_FILTER = BASE_URL + "all-complain-type-filter";
  public static String COMPLAIN_SUBMIT = BASE_URL + "complain-request";
  public static String VIEW_COMPLAIN_HISTORY = BASE_URL + "view-report-complain-view";


  public static String VIEW_REVERT_HISTORY = BASE_URL + "view-report-revert-balance-view";
  public static String VIEW_ADD_BALANCE_HISTORY = BASE_URL + "view-report-add-balance-view";
  public static String VIEW_PROFILE = BASE_URL + "view-profile";


  public static String Bank4KYCheckUrl= BASE_URL + "kyc-onboading-paytm";
  public static String Bank4KYSubmitUrl= BASE_URL + "kyc-onboading-pp2";
  public static String Bank4KYStatusUrl= BASE_URL + "kyc-onboading-pp2-status";


  public static String USER_ADD= BASE_URL + "add-user";
  public static String USER_TYPE_FILTER= BASE_URL + "my-user-type-filter";
  public static String USER_LIST_VIEW= BASE_URL + "view-user-view";
  public static String USER_LIST_VIEW_NEW= BASE_URL + "view-user-view-new";
  public static String NOTIFICATION_REPORT= BASE_URL + "view-report-notification-view";
  public static String NOTIFICATION_FETCH= BASE_URL + "fetch-notification";
  public static String VIEW_NEWS= BASE_URL + "view-news-msg";
  public static String VIEW_ALL_TRANSACTION_REPORT= BASE_URL + "view-report-transaction-view-pgn";
  public static String ALL_OPERATOR_VIEW= BASE_URL + "all-operator-recharge-filter";
  public static String MY_PACKAGE_LIST= BASE_URL + "package-management-details-view";

  public static String CHANGE_PASSWORD= BASE_URL + "change-password";
  public static String MOBILIE_MPLAN_ROFFER= BASE_URL + "mplan-mobile-roffer";
  public static String MOBILIE_MPLAN_VPLAN= BASE_URL + "mplan-mobile-offer-short";

  public static String MPLAN_CIRCLE_FILTER= BASE_URL + "all-circle-filter";
  public static String MPLAN_OPREATOR= BASE_URL + "all-operator-mplan-filter";
  public static String DTH_MPLAN_CUSTOMER_DETAILS= BASE_URL + "mplan-dth-customer-info";
  public static String ELECTRIC_BILL_OPERATOR= BASE_URL + "all-operator-electricity-filter";
  /**
   * Same path as BROADBAND_BILL_FATCH_BBPS further down, so both constants hold an identical URL.
   */
  public static String ELECTRIC_BILL_FATCH= BASE_URL + "bbps-View-bill";
  public static String FASTAG_BILL_FATCH= BASE_URL + "fastag_View_bill";
  public static String INSURANCE_BILL_FATCH= BASE_URL + "api-insurance-bill-payment-check";



  /**
   * Holds the same URL as BBPS_BILL_RECHARGE.
   */
  public static String ELECTRIC_BILL_RECHARGE= BASE_URL + "bbps-bill-payment";
  public static String INSURANCE_BILL_RECHARGE= BASE_URL + "api-insurance-bill-payment";


  public static String DTH_BOOKING_LIST= BASE_URL + "view-dth-package-booking-list";
  public static String DTH_BOOKING_CONFIRM= BASE_URL + "dth-package-conform-booking";
  public static String DTH_BOOKING_REPORT_VIEW= BASE_URL + "view-report-dth-booking-view";

  public static String OWN_BANK_PREF_LIST= BASE_URL + "all-bank-list";
  public static String OWN_BANK_LIST= BASE_URL + "view-bank-details-view";
  public static String OWN_BANK_ADD_DETAILS= BASE_URL + "insert-bank";
  public static String OWN_BANK_EDIT_DETAILS= BASE_URL + "edit-bank-details";
  public static String DOWNLINE_FUNDREQUEST_LIST= BASE_URL + "view-report-balance-request-view-downline";
  public static String PACKAGE_SERVICE_TYPE= BASE_URL + "all-service-category-filter";
  public static String ADD_PACKAGE= BASE_URL + "add-package";

  /**
   * USERTYPE_DATA below resolves to this same URL.
   */
  public static String USER_FILTER_DOWNLINE= BASE_URL + "user-filter-downline";
  public static String PACKAGE_DATA= BASE_URL + "all-package-and-service-type-filter";
  public static String ADD_ASSIGN_PACKAGE= BASE_URL + "add-assign-package";
  public static String VIEW_MY_PACKAGE= BASE_URL + "view-my-package-view";
  public static String PACKAGE_DELETE= BASE_URL + "delete-package-name";
  public static String EDIT_PACKAGE_MANAGEMENT_DETAILS_VIEW= BASE_URL + "edit-package-management-details-view";
  public static String PACKAGE_MANAGEMENT_DETAILS_UPDATE= BASE_URL + "package-management-details-update";



  public static String VIEW_ASSIGNED_PACKAGED_VIEW= BASE_URL + "view-assigned-package-view";
  public static String ASSIGN_PACKAGE_SELECTE_DATE= BASE_URL + "assigned-package-select-data";
  public static String EDIT_ASSIGN_PACKAGE= BASE_URL + "edit-assign-package";
  public static String ADD_BALANCE_UPI= BASE_URL + "add-balance-upi";
  public static String VIEW_REPORT_COMPLAIN_VIEW_DOWNLINE= BASE_URL + "view-report-complain-view-downline";
  public static String REPORT_COMPLAIN_DOWNLINE_UPDATE= BASE_URL + "report-complain-downline-update";
  public static String GET_FEAATURED_SLIDER_URL= BASE_URL + "api-app-bnner";
  public static String MANUAL_ELECRRIC_BILL= BASE_URL + "api-electric-bill-payment-manual";

  /**
   * Unlike the other endpoints, this path carries a .php suffix, which is sent as part of the URL
   * exactly as written.
   */
  public static String PAYTM_TRANSACTION= BASE_URL + "paytm-Transaction.php";
  public static String PAYTM_TRANSACTION_BALANCE_SAVE_SERVER= BASE_URL + "add-balance-paytm-payment-gateway";




  public static String BALANCE_TRANSFER_DOWNLINE= BASE_URL + "balance-transfer-downline";
  /**
   * Holds the same URL as USER_FILTER_DOWNLINE.
   */
  public static String USERTYPE_DATA= BASE_URL + "user-filter-downline";

  public static String SWITCH_API_UPLINE_REPORT= BASE_URL + "switch-api-upline-report-balance-status";
  public static String SWITCH_API_UPLINE_REMARK= BASE_URL + "switch-fund-request-upline-remarks";
  public static String DOWNLINE_FUND_TRANSFER_REPORT= BASE_URL + "view-report-balance-transfer-view";


  public static String API_UPI_LIST= BASE_URL + "api-upi-list";
  public static String AEPS_SETTEL_CHARGE= BASE_URL + "api-aeps-settlement-charge-check";
  /**
   * API_SETTLE_BANK_LIST holds the same URL.
   */
  public static String API_AEPS_DTAILS_BANK= BASE_URL + "view-settlement-bank-details-view";
  public static String API_AEPS_UPDATE_BANK= BASE_URL + "edit-settlement-bank-details";

  public static String API_AEPS_BALK_LIST= BASE_URL + "aeps-bank-list-filter";
  public static String API_AEPS_BLANCE_INFO= BASE_URL + "api-aeps-yesmoney-balance-enquiry";

  public static String API_AEPS_BLANCE_WITHDRAWAL= BASE_URL + "api-aeps-yesmoney-withdrawal";




  public static String API_AEPS_REPORT= BASE_URL + "view-report-aeps-view";

  public static String  DMR_FIRTST_STEP= BASE_URL + "api-dmt-step-0-pp";
  public static String  DMR_Add_BENEFICIARY= BASE_URL + "api-dmt-add-beneficiaries-pp";
  public static String  DMR_REMITTER_REGISTRATION_FULL= BASE_URL + "api-dmt-remitter-registration";
  public static String  DMR_FUND_TRANSFER_RESENT_LIST= BASE_URL + "api-dmt-app-list-transaction";
  public static String  DMR_OTP_VERFYOTP_NEWCUSTOMER= BASE_URL + "api-dmt-new-customer-veify";
  public static String  DMR_OTP_NOTVERFYOTP_CUSTOMER= BASE_URL + "api-dmt-customer-registration-pp";
  /**
   * Tell the constants in this group apart by their paths, not their names. DMR_Add_BENEFICIARY
   * and DMR_ADD_BENEFICIARY differ only in case, yet they hold different paths.
   */
  public static String  DMR_ADD_BENEFICIARY= BASE_URL + "api-dmt-not-verify-customer-veify";

  public static String  DMR_LIST_BENEFICIARY= BASE_URL + "api-dmt-app-search-remitter-pp";
  public static String  DMR_FUND_TRANSFER= BASE_URL + "api-dmt-money-transfer-pp";
  public static String  DMR_CHARGE_CHECK= BASE_URL + "api-dmt-charge-check-pp";
  public static String  DMT_BANK_LIST_FILTER_PP= BASE_URL + "dmt-bank-list-filter-pp";
  public static String  DMR_GENERATE_OTP= BASE_URL + "api-dmt-beneficiaries-generate-otp";
  public static String  DMR_BENEVERIFIED_OTP= BASE_URL + "api-dmt-beneficiaries-verify-otp";
  public static String  VIEW_DMT_REPORT= BASE_URL + "view-report-dmt-view";
  public static String DMT_REFUND_OTP_SENDER= BASE_URL + "api-dmt-transaction-refund-otp-pp";
  public static String DMT_REFUND_RESPONSE= BASE_URL + "api-dmt-transaction-refund-pp";
  public static String API_AEPS_SETTLEMENT_REPORT= BASE_URL + "view-report-aeps-balance-settlement-view";

  public static String BALANCE_TRANSFER_WALLET_TO_WALLET= BASE_URL + "aeps-balance-settlement-request";
  public static String  ADD_TRANSFER_BALANCE_SETTLEMENT_WALLET= BASE_URL + "add-to-aeps";

  public static String  API_AEPS_INSERT_BANK= BASE_URL + "insert-settlement-bank";

  public static String  AADHARPAY_CHARGE= BASE_URL + "api-aadharpay-charge-check";
  public static String  AADHARPAY_WITHDRAW= BASE_URL + "api-aadharpay-paysprint-balance-withdrawal";
  public static String  AADHARPAY_REPORT_LIST= BASE_URL + "view-report-aadharpay-view";
  public static String  MINISTATEMENT_REPORT= BASE_URL + "view-report-ministatement-view";
  public static String ADD_USER_CHARGES= BASE_URL + "view-add-user-joining-fee";
  public static String GET_DOWNLINE_RECHARGE_URL= BASE_URL + "view-report-recharge-downline-view-pgn";
  public static String FAST_TAG_OPERATOR= BASE_URL + "view-fastag-operator-view";
  public static String LAND_LINE_OPERATOR= BASE_URL + "all-operator-landline-bill-filter";
  public static String FAST_TAG_PAYMENT= BASE_URL + "api-fastag-booking";
  public static String FAST_TAGRECHARGE_PAYMENT= BASE_URL + "api-fastag-recharge";
  public static String LAND_LINE_PAYMENT= BASE_URL + "api-landline-bill";
  public static String FAST_BOOKING_REPORT= BASE_URL + "view-report-fastag-booking-view";
  public static String GOOGLE_PLAY_RECHARGE_REPORT= BASE_URL + "view-google-play-recharge-view";
  public static String INSURANCE_OPERATOR= BASE_URL + "all-operator-insurance-filter";
  public static String INSURANCE_PAYMENT= BASE_URL + "api-insurance-payment";
  public static String PAYU_TRANSACTION= BASE_URL + "payu-transaction";
  public static String CASH_TRANSACTION= BASE_URL + "cashfree-transaction";
  public static String PAYU_GATEWAYPAYMENT= BASE_URL + "add-balance-payu-payment-gateway";
  public static String FUND_TRANSFER_WALLET= BASE_URL + "downline-user-current-balance-view-report";
  public static String API_ICICIAEPS_BLANCE_INFO= BASE_URL + "api-aeps-paysprint-balance-enquiry";
  public static String API_ICICIAEPS_BLANCE_WITHDRAWAL= BASE_URL + "api-aeps-paysprint-balance-withdrawal";
  public static String API_MINISTFATEMENT= BASE_URL + "api-aeps-paysprint-balance-ministatement";
  public static String API_2FACTOR_AUTHENTICATIN= BASE_URL + "api-aeps-paysprint-Twofactorkyc";
  public static String API_2FACTOR_dAILY_AUTHENTICATIN= BASE_URL + "api-aeps-paysprint-Twofactorkyc-auth";
  public static String ICICI_BONBOARD_ICICI= BASE_URL + "kyc-onboading-pp";
  public static String ICICI_BONBOARD_RESPONS= BASE_URL + "kyc-onboading-icici-response";
  public static String UPLOAD_KYC_STATUS_CHECK= BASE_URL + "verify-check";
  public static String UPLOAD_KYC= BASE_URL + "api-kyc-insert";
  public static String UPLOAD_INDIVIDUAL_IMAGE= BASE_URL + "api-verify-check-file-upload-multipart";
  public static String LIC_BILL_FATCH= BASE_URL + "lic_View_bill";
  public static String LIC_BILL_RECHARGE= BASE_URL + "lic_bill_payment";

  /**
   * Holds the same URL as ELECTRIC_BILL_FATCH.
   */
  public static String BROADBAND_BILL_FATCH_BBPS= BASE_URL + "bbps-View-bill";
  public static String BBPS_SERVICEOPERATOR_LIST= BASE_URL + "all-bbps-operator-filter";

  /**
   * Holds the same URL as ELECTRIC_BILL_RECHARGE.
   */
  public static String BBPS_BILL_RECHARGE= BASE_URL + "bbps-bill-payment";
  public static String FASTAG_BILL_RECHARGE= BASE_URL + "fastag_bill_payment";
  public static String BBPS_REPORT= BASE_URL + "view-report-bbps-view";

  public static String  API_PAYOUT_BALK_LIST= BASE_URL + "payout-bank-list-pprint-filter";
  public static String  INSERT_PAYOUT_ACCOUNT= BASE_URL + "insert-settlement-bank-pp";
  public static String  SETTLEMENT_PAYOUT_UPLOAD= BASE_URL + "bank-doc-upload";

  /**
   * Holds the same URL as API_AEPS_DTAILS_BANK.
   */
  public static String  API_SETTLE_BANK_LIST= BASE_URL + "view-settlement-bank-details-view";

  public static String  UPI_PAMENT= BASE_URL + "upigateway-transaction";

  public static String  ICICI_MPOS_ORDERID= BASE_URL + "api-microatm-icici-orderid";
  public static String  ICICI_MPOS_SAVE= BASE_URL + "api-microatm-icici-response";

  public static String  API_MICROATM_REPORT= BASE_URL + "view-report-microatm-view-pgn";

  public static String API_2FACTOR_dAILY_AUTHENTICATIN_DETAILS= BASE_URL + "TwofactorkycDetails";

  public static String  PRODUCT_LIST= BASE_URL + "product-list";
  public static String  ADD_TO_CART_URL= BASE_URL + "api-temp-cart";
  public static String  CART_LIST= BASE_URL + "api-view-temp-cart";
  public static String  CART_UPDATE= BASE_URL + "api-temp-cart-update";
  public static String  CART_DELETE= BASE_URL + "api-delete-temp-cart";
  public static String  ADDRESS_VIEW= BASE_URL + "api-view-address";
  public static String  ORDER_PLACED= BASE_URL + "api-order-product";
  public static String  ADD_ADDRESS= BASE_URL + "api-add-address";
  public static String  UPDATE_ADDRESS= BASE_URL + "api-update-address";
  public static String  DELETE_ADDRESS= BASE_URL + "api-del-address";
  public static String  PLACE_ORDER_LIST= BASE_URL + "order-list";
  public static String  NSDL_PAN_FORM_URL= BASE_URL + "api-nsdl-panc-generateurl-pp";

  public static  String COMMISSION_SERVICE= BASE_URL + "get-services";


  public static String TDS_SERVICE= BASE_URL + "view-report-tds-view";
  /**
   * Last endpoint. A new field added after it is built the same way, since BASE_URL is already set
   * by the time any later field is initialized.
   */
  public static String  DMT_TRANSFER_OPTP= BASE_URL + "send-otp";

}
