/*
 * Gates app features on login and identity state read from MyPreference, and saves a login
 * response into it. Each check derives a level 0, 1 or 2 from stored identity strings, then
 * combines it with the owner verification status and member role. When a check fails it shows a
 * ConfirmDialog whose right button routes to registration, profile completion or identity
 * authentication. Only a logged-in user gets past needLogin, which opens the login screen
 * otherwise, so the checks that call it first do nothing more for a logged-out user.
 */
package com.lorlatec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorlatec.R;
import com.lorlatec.app.CompleteUserInfoActivity;
import com.lorlatec.app.LoginActivity;
import com.lorlatec.app.Reg2Activity;
import com.lorlatec.app.shopping.entity.LeGouDefaultAddress;
import com.lorlatec.app.wuye_repair.IdentityAuthenticationActivity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.LogAreaEntity;
import com.lorlatec.entity.LogEstateEntity;
import com.lorlatec.entity.LogMemberEntity;
import com.lorlatec.entity.LoginResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class LoginUtil {
	/**
	 * Fixed id that requestLog sets on every log request it sends.
	 */
	public static final int LOG_REQUEST_CODE = 286331171;

    /**
     * Returns true when no preference instance exists or the user is not logged in, and in that
     * case also starts LoginActivity, so callers only need to stop.
     */
    public static boolean needLogin(Context context){
        boolean needLogin = false;
        MyPreference pref = MyPreference.getInstance(context);
        if (pref == null || !pref.isLoggedIn()) {
        	needLogin = true;
        }
        
        if (needLogin) {
        	Intent intent = new Intent(context, LoginActivity.class);
        	context.startActivity(intent);
        }
        
        return needLogin;
    }

	/**
	 * Shows the computed identity level as a toast and always returns true.
	 */
	public static boolean showIdentityToast(Context context,MyPreference pref){
		ToastUtils.show(context, "身份判断" + getIdentityType(context, pref));
		return true;
	}

	/**
	 * Resident identity wins over certified identity: both non-empty gives 2, only certified gives
	 * 1, neither gives 0. pref must not be null; context is not read.
	 */
	public static int getIdentityType(Context context,MyPreference pref){
		int type = 0;
		if (pref.getResidentIdentity() != null && !pref.getResidentIdentity().equals("")) {
			type = 2;
		} else if (pref.getCertifiedIdentity()  != null && !pref.getCertifiedIdentity().equals("")) {
			type = 1;
		}
		return type;
	}
	
	public static boolean checkVerified(Context context, int level){
		MyPreference pref = MyPreference.getInstance(context);
		int identityType = getIdentityType(context, pref);
		
		// Only identity 2 can fail here, and it passes only when level is 2 and status is "1". For
		// example level 1, identity 2, status "1" fails and, since the status is neither "2" nor
		// "3", shows the owner verification tip.
		if ((level != 2 || pref.getOwnerVerifyStatus() == null || !pref.getOwnerVerifyStatus().equals("1")) && identityType == 2) {
			if (pref.getOwnerVerifyStatus() != null && pref.getOwnerVerifyStatus().equals("2")) {
				showSimpleDialog(context, context.getString(R.string.verifying));
			} else if (pref.getOwnerVerifyStatus() != null && pref.getOwnerVerifyStatus().equals("3")) {
				showSimpleDialog(context, context.getString(R.string.verify_refused));
			} else {
				showTipDialog(context, pref,2, 
					context.getString(R.string.title_tip), 
					context.getString(R.string.yezhu_verify_msg), 
					context.getString(R.string.cancel), 
					context.getString(R.string.sure));
			}
			return false;
		}
		return true;
	}
    
    /**
     * requiredLevel 0 needs identity 1 or 2, and requiredLevel 1 needs identity 2. requiredLevel 2
     * needs owner status "1" whatever the identity, and any other requiredLevel never passes.
     */
    public static boolean checkIdentityForLevel(Context context, int requiredLevel){
		boolean pass = true;
		MyPreference pref = MyPreference.getInstance(context);
		int identityType = getIdentityType(context, pref);
		
		// For example requiredLevel 1 with identity 1 fails, and the identity-1 dialog below
		// offers profile completion.
		if (requiredLevel == 0) {
			if (identityType == 0)
				pass = false;
		} else if (requiredLevel == 1) {
			if (identityType != 2)
				pass = false;
		} else if (requiredLevel != 2 || pref.getOwnerVerifyStatus() == null || !pref.getOwnerVerifyStatus().equals("1")) {
			pass = false;
		}
		// The failure dialog follows the user's own level, not requiredLevel. Level 0 is offered
		// registration, level 1 completing the profile, and level 2 the verification flow.
		if (!pass){
			if (identityType == 0) {
				showTipDialog(context, pref,0, 
					context.getString(R.string.title_tip), 
					context.getString(R.string.visitor_msg), 
					context.getString(R.string.later), 
					context.getString(R.string.to_upgrade));
			} else if (identityType == 1) {
				showTipDialog(context, pref,1, 
					context.getString(R.string.title_tip), 
					context.getString(R.string.complement_msg2), 
					context.getString(R.string.later), 
					context.getString(R.string.to_completion));
			} else if (identityType == 2) {
				// Identity 2 fails only when requiredLevel is 2 with a status other than "1", or
				// when requiredLevel is outside 0 to 2; only the latter can bring status "1" to
				// the final branch.
				if (pref.getOwnerVerifyStatus() != null && pref.getOwnerVerifyStatus().equals("2")) {
					showSimpleDialog(context, context.getString(R.string.verifying));
				} else if (pref.getOwnerVerifyStatus() != null && pref.getOwnerVerifyStatus().equals("3")) {
					showSimpleDialog(context, context.getString(R.string.verify_refused));
				} else {
					showTipDialog(context, pref,2, 
						context.getString(R.string.title_tip), 
						context.getString(R.string.yezhu_verify_msg), 
						context.getString(R.string.cancel), 
						context.getString(R.string.sure));
				}
			}
		}
		return pass;
    }
    
    private static void showSimpleDialog(Context context,String message) {
    	// Single-button notice; its listener takes no action.
    	ConfirmDialog builder = new ConfirmDialog(context);
		builder.setTitle(context.getString(R.string.title_tip));
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
					}
				});
		builder.create().show();
    }
    
    /**
     * type picks what the right button does: 0 opens registration, 1 opens profile completion, 2
     * routes by verification status; other values and the left button do nothing.
     */
    public static void showTipDialog(final Context context ,final MyPreference pref ,final int type,
    		String title, String message,
    		String leftTxt, String rightTxt) {
    	ConfirmDialog builder = new ConfirmDialog(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// One listener serves both buttons and tells them apart by which.
		builder.setButtons(leftTxt, rightTxt,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 2 为右侧按钮
						if (which == ConfirmDialog.BUTTON_RIGHT) {
							if (type == 0) {
								openReg2(context);
							} else if (type == 1) {
							    openCompleteUserInfo(context);
							} else if (type == 2) {
								// Status and partner flag are read at click time, not when the
								// dialog was built.
								LoginUtil.routeByVerifyStatus(context, pref.getOwnerVerifyStatus(), MyPreference.getIsPartnerEstate());
							}
						}
					}
				});

		builder.create().show();
    }
    
    /**
     * Both arguments must be non-null, since equals is called on them. Status "2" or "3" is
     * checked first and wins over the partner flag. Otherwise partner "1" or "0" opens identity
     * authentication (the app has no house registration screen of its own), and any other value
     * does nothing.
     */
    public static void routeByVerifyStatus(Context context, String isYezhu, String isPartnerEstate) {
    	LogUtils.d("-LoginUtil类 isYezhu-业主", isYezhu);
    	LogUtils.d("-LoginUtil类 is_jh-小区", isPartnerEstate);
    	if (isYezhu.equals("2")) {
    		showSimpleDialog(context, context.getString(R.string.verifying));
    	} else if (isYezhu.equals("3")) {
    		showSimpleDialog(context, context.getString(R.string.verify_refused));
    	} else if (isPartnerEstate.equals("1")) {
    		Intent it = new Intent(context,
					IdentityAuthenticationActivity.class);
			context.startActivity(it);
    	}else if(isPartnerEstate.equals("0")){
            Intent intent =new Intent(context, IdentityAuthenticationActivity.class);
            context.startActivity(intent);
        }
    }
    
    /**
     * 通过state判断用户身份级别，然后跳转到相应的业务页面
     */
    public static void startActivityByIdentity(Context context, Class<?> klass0, Class<?> klass1, Class<?> klass2) {
    	// When not logged in, needLogin has already opened the login screen and nothing else
    	// happens.
    	if (!needLogin(context)) {	//false -- 已经登录了
	    		MyPreference pref = MyPreference.getInstance(context);
		    	int identityType = getIdentityType(context, pref);
		    	// Visitors and certified users get the same upgrade dialogs as
		    	// checkIdentityForLevel; only identity 2 goes on to the status and role checks.
		    	if (identityType == 0) {
					showTipDialog(context, pref,0, 
						context.getString(R.string.title_tip), 
						context.getString(R.string.visitor_msg), 
						context.getString(R.string.later), 
						context.getString(R.string.to_upgrade));
				} else if (identityType == 1) {
					showTipDialog(context, pref,1, 
						context.getString(R.string.title_tip), 
						context.getString(R.string.complement_msg2), 
						context.getString(R.string.later), 
						context.getString(R.string.to_completion));
				} else if (identityType == 2) {
					// Status and role are read again from the preference instance; role is
					// switched on directly below.
					String isYezhu = MyPreference.getInstance(context).getOwnerVerifyStatus();
					String ismember = MyPreference.getInstance(context).getMemberRole();
		
					// A null status shows nothing and opens nothing.
					if (isYezhu != null) {
						switch(isYezhu){
						case "1":{
							// Verified owner: role "1" opens klass0, "4" opens klass1 and "5"
							// opens klass2, the latter two showing a no-permission toast when
							// their class is null; any other role does nothing.
							switch(ismember){
							case "1":
								context.startActivity(new Intent(context, klass0));
								break;
							case "4":
								if (klass1 == null) {
									ToastUtils.showShort(context, "家属身份用户无权限");
								} else {
									context.startActivity(new Intent(context, klass1));
								}
							break;
							case "5":
								if (klass2 == null) {
									ToastUtils.showShort(context, "租客身份用户无权限");
								} else {
									context.startActivity(new Intent(context, klass2));
								}
							break;
							}
						}
						break;
						case "2":{	
							// Status "2" and "3" build the same notices as showSimpleDialog,
							// inline.
							new ConfirmDialog(context)
							.setTitle(context.getString(R.string.title_tip))
							.setMessage(context.getString(R.string.verifying))
							.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									//什么都不做
								}
							})
							.create().show();
							break;
						}
						case "3":{
							new ConfirmDialog(context)
							.setTitle(context.getString(R.string.title_tip))
							.setMessage(context.getString(R.string.verify_refused))
							.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									//什么都不做
								}
							})
							.create().show();
							break;
						}
						// Any other status, such as "0", offers identity authentication from the
						// right button.
						default:
							new ConfirmDialog(context)
			                .setTitle(context.getString(R.string.title_tip))
			                .setMessage("此功能仅限定权限开放，请先验证您的身份！")
			                .setButtons(context.getString(R.string.cancel), context.getString(R.string.sure),
			                        new DialogInterface.OnClickListener() {
			                            @Override
			                            public void onClick(DialogInterface dialog, int which) {
			                                switch (which) {
			                                    case ConfirmDialog.BUTTON_RIGHT:
			                                    	// Opens identity authentication directly, without
			                                    	// the partner flag check that showTipDialog type 2
			                                    	// goes through.
			                                    	Intent intent =new Intent(context, IdentityAuthenticationActivity.class);
			                                    	context.startActivity(intent);
			                                        break;
			                                }
			                            }
			                        })
			                .create().show();
							break;
						}
					}
				}
    	}
   }
    
    /**
     * 检查当前用户是否为已认证的业主，不是则给出相应提示
     * @return 已认证业主返回true
     */
    public static boolean checkOwnerPermission(final Context context) {
    	// Stays false unless the user is logged in, at identity 2, with status "1" and role "1".
    	boolean hasPermission = false;
    	if (!needLogin(context)) {
    		MyPreference pref = MyPreference.getInstance(context);
        	int identityType = getIdentityType(context, pref);
        	// Identity 0 or 1 skips this block and returns false with no dialog.
        	if (identityType != 0 && identityType != 1) {
        		if (identityType == 2) {
        			String isYezhu = MyPreference.getInstance(context).getOwnerVerifyStatus();
        			String ismember = MyPreference.getInstance(context).getMemberRole();
        			// A null status also returns false with no dialog.
        			if (isYezhu == null) {
        				return hasPermission = false;
        			}
        			switch(isYezhu){
        			case "1":{
        				// Roles "4", "5" and any other leave both switches and fall through to the
        				// owner verification notice below.
        				switch(ismember){
        				case "1":
        					return hasPermission = true;
        				case "4":
        					break;
        				case "5":
        					break;
        				}
        				break;
        			}
        			case "2":{	
						showSimpleDialog(context, context.getString(R.string.verifying));
						return hasPermission;
        			}
        			case "3":{
        				showSimpleDialog(context, context.getString(R.string.verify_refused));
						return hasPermission;
        			}
        			// Any status other than "1", "2" or "3" offers identity authentication and
        			// returns false.
        			default:
        				new ConfirmDialog(context)
		                .setTitle(context.getString(R.string.title_tip))
		                .setMessage(context.getString(R.string.yezhu_verify_msg))
		                .setButtons(context.getString(R.string.cancel), context.getString(R.string.sure),
		                        new DialogInterface.OnClickListener() {
		                            @Override
		                            public void onClick(DialogInterface dialog, int which) {
		                                switch (which) {
		                                    case ConfirmDialog.BUTTON_RIGHT:
		                                    	Intent intent =new Intent(context, IdentityAuthenticationActivity.class);
		                                    	context.startActivity(intent);
		                                        break;
		                                }
		                            }
		                        })
		                .create().show();
        				return hasPermission;
        			}
        		}
        		// Reached only by a verified owner whose role is not "1"; the notice has no button
        		// action.
        		showSimpleDialog(context, context.getString(R.string.yezhu_verify_msg));
        	}
        }
    	return hasPermission;
	}
    
    /**
     * Plain launchers with no login or identity check.
     */
    public static void openReg2(Context context){
    	context.startActivity(new Intent(context, Reg2Activity.class));
    }
    
    public static void openLogin(Context context){
    	context.startActivity(new Intent(context, LoginActivity.class));
    }
    
    public static void openCompleteUserInfo(Context context){
    	context.startActivity(new Intent(context, CompleteUserInfoActivity.class));
    }
    
    public static void requestLog(Activity context, boolean isShowLoading, RequestParams params, RequestCallback requestCallback) {
		// Each call builds its own RequestManager around the given callback and posts params to
		// UrlData.DO_LOG.
		RequestManager rManager = new RequestManager(context, requestCallback);
		final int requestID = LOG_REQUEST_CODE;
		// isShowLoading is handed to the request itself, and every log request carries the same
		// fixed id.
		HttpRequest logHttpRequest = new HttpRequest(UrlData.DO_LOG, params, isShowLoading);
		logHttpRequest.setRequestId(requestID);
		rManager.send(logHttpRequest);
	}
    
    /**
     * 保存用户登录信息
     * 
     * @return 保存成功返回true
     */
    public static boolean saveLoginInfo(final Context context, LoginResponseEntity mEntityRequest, String phone) {
		// Returns false for a null response or any exception, such as a non-numeric id;
		// preferences written before the failure stay written.
		boolean result = false;
		try {
			MyPreference pref = MyPreference.getInstance(context);
			UserSession userSession = UserSession.getInstance(context);

			if (mEntityRequest == null) {
				return false;
			}
			if (pref.getSleepState() == 1) {
	    	}
	    	if (pref.getPropertyBindState() == 1) {
	    	}
			
			// Cache cleaning runs on its own thread alongside the writes below and is not waited
			// for.
			Thread t = new Thread() {
			    public void run() {
			        AppDataCleaner.cleanCache(context);
			    }
			};
			t.start();
			
			// Fields are written only for sections present in the response; absent sections leave
			// earlier stored values untouched.
			LogEstateEntity estateEntity = mEntityRequest.getEstate();
			LogEstateEntity unTeamEstateEntity = mEntityRequest.getUnTeamEstate();
			// When both estates are present, unTeamEstate is applied second, so its city, current
			// estate name and coordinates replace these and the team flag ends false.
			if (estateEntity != null) {
				pref.setOnSquare(estateEntity.getOn_square());
				pref.setCompany(estateEntity.getCompany());
				pref.setEstateMComface(estateEntity.getM_comface());
				pref.setEstateSComface(estateEntity.getS_comface());
				pref.setRegcode(estateEntity.getRegcode());
				pref.setEstateTel(estateEntity.getTel());
				pref.setCity(estateEntity.getCity());
				pref.setEstateName(estateEntity.getName());
				pref.setCurrentEstateName(estateEntity.getName());
				pref.setLng(estateEntity.getLng());
				pref.setLat(estateEntity.getLat());
				pref.setTeamEstate(true);
				// The partner flag stored here is what showTipDialog later passes to
				// routeByVerifyStatus.
				pref.setIsPartnerEstate(estateEntity.getIs_jzy());
				pref.setOrgId(estateEntity.getOrgID());
				pref.setBillType(estateEntity.getBill_type());
				
				LogUtils.d("LogActivity类保存锦华小区信息网络获取的Is_jh===>", estateEntity.getIs_jzy() + "小区的Ename名字=====》" + estateEntity.getName() + "网络获取的OrgID=====》" +
						estateEntity.getOrgID() + "pre保存的IsJh====>" + MyPreference.getIsPartnerEstate() + "=pre保存的ORGID=======》" + MyPreference.getOrgId());
            }
			if (unTeamEstateEntity != null) {
				pref.setCity(unTeamEstateEntity.getCity());
				// Integer.parseInt throws on a non-numeric id; the catch below turns that into
				// false.
				pref.setCurrentEstateId(Integer.parseInt(unTeamEstateEntity.getId()));
				pref.setCurrentEstateName(unTeamEstateEntity.getName());
				pref.setLng(unTeamEstateEntity.getLng());
				pref.setLat(unTeamEstateEntity.getLat());
				pref.setTeamEstate(false);
			}
			// The phone passed in is stored beside the user fields, and the session gets uid, eid
			// and hid.
			LogMemberEntity mEntity = mEntityRequest.getUserInfo();
			if (mEntity != null) {
				pref.setUserId(mEntity.getUserid());
				pref.setPhone(phone);
				pref.setSnsid(mEntity.getSnsid());
				Logger.d("邻里号：" + mEntity.getSnsid());
				pref.setMemberId(Integer.parseInt(mEntity.getId()));
				pref.setNickname(mEntity.getNickname());
				pref.setName(mEntity.getName());
				pref.setMComface(mEntity.getM_comface());
				pref.setSComface(mEntity.getS_comface());
				pref.setAddress(mEntity.getAddress());
				pref.setBalcony(mEntity.getBalcony());
				pref.setCureid(mEntity.getCureid());
				pref.setSex(mEntity.getSex());
				pref.setIsShield(mEntity.getIsshield());

				// A non-empty cureid overrides the current estate id set from unTeamEstate above,
				// e.g. "12" becomes 12.
				String cureid = mEntity.getCureid();
				if (cureid != null && !cureid.equals("")) {
					pref.setCurrentEstateId(Integer.valueOf(cureid));
				}
				userSession.setUid(mEntity.getUid());
				userSession.setEid(mEntity.getEid());
				LogUtils.d("-loging_eid-", mEntity.getEid());
				userSession.setHid(mEntity.getHid());
				LogUtils.d("LogActivity类保存锦华业主认证Ok信息===>", "mEntity.getEid()===>"+ mEntity.getEid() + "=======>"+"mEntity.getUid()===>" + mEntity.getUid() + "=======>" + "mEntity.getHid()===>"+ mEntity.getHid());
				LogUtils.d("LogActivity类读取锦华业主认证信息=====》", "Uid=" + userSession.getUid() + "========>" + "Hid=" + userSession.getHid() + "=======>" + "Eid=" + userSession.getEid() + "OrgID=======>"+ MyPreference.getOrgId());
			}
            // Names are joined with a trailing comma: areas A and B give "A,B,"; an empty list
            // gives "".
            ArrayList<LogAreaEntity> areaEntity = mEntityRequest.getArea();
            if (areaEntity != null) {
                StringBuilder sb = new StringBuilder();
                for (LogAreaEntity p : areaEntity) {
                    sb.append(p.getName()).append(",");
                }
                if (!"".equals(sb.toString())) {
                    pref.setAreaNames(sb.toString());
                } else {
                    pref.setAreaNames("");
                }
            }
            //保存乐购默认地址
            LeGouDefaultAddress defaultAddress=mEntityRequest.getAddress();
            // Province, city and area go through generic putString keys, the rest through typed
            // setters.
            if(defaultAddress!=null){
                pref.putString("shopping_province", defaultAddress.getProvince());
                pref.putString("shopping_city", defaultAddress.getCity());
                pref.putString("shopping_area", defaultAddress.getArea());
                pref.setShoppingName(defaultAddress.getName());
                pref.setShoppingPhone(defaultAddress.getPhone());
                pref.setShoppingAddress(defaultAddress.getAddress());
            }
            LogUtils.d("login mid:", pref.getMid() + "");
            // Reached only when every step above finished without throwing.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
	}
    
}
