/*
 * Coordinates salon bookings between the UI beans, the remote salon web service and the local
 * SalonDao store. Most flows convert a UI bean to a web-service bean with
 * Converter.getConvertedBean, call the web service, rebuild the response as SalonAppointmentEntity
 * or SalonOperatorHistoryEntity rows, save them through the DAO, and convert stored rows back to
 * UI beans. The DAO and web service are injected through setters and must be set before any other
 * call. Many methods catch every Exception, print it, and return null, false or a partial list, so
 * callers must handle those results.
 */
package com.valvavan.services;

import com.valvavan.dao.beans.SalonAppointmentEntity;
import com.valvavan.dao.beans.SalonOperatorHistoryEntity;
import com.valvavan.dao.beans.SalonServicesDao;
import com.valvavan.dao.SalonDao;
import com.valvavan.ui.beans.SalonAdminHistoryBean;
import com.valvavan.ui.beans.SalonAppointmentBean;
import com.valvavan.ui.beans.SalonAppointmentHistory;
import com.valvavan.ui.beans.SalonAppointmentInputBean;
import com.valvavan.ui.beans.SalonServicesUIBean;
import com.valvavan.ui.beans.SalonServingBean;
import com.valvavan.ui.beans.SalonServingStatusInputBean;
import com.valvavan.ui.beans.SalonTokenInputBean;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.Converter;
import com.valvavan.ws.beans.Salon;
import com.valvavan.ws.beans.SalonAppointment;
import com.valvavan.ws.beans.SalonAppointmentHistoryInput;
import com.valvavan.ws.beans.SalonAppointmentHistoryOutput;
import com.valvavan.ws.beans.SalonAppointmentInput;
import com.valvavan.ws.beans.SalonInput;
import com.valvavan.ws.beans.SalonOperatorHistory;
import com.valvavan.ws.beans.SalonOutput;
import com.valvavan.ws.beans.SalonServicesBean;
import com.valvavan.ws.beans.SalonServing;
import com.valvavan.ws.beans.SalonServingStatusInput;
import com.valvavan.ws.beans.SalonTokenInput;
import com.valvavan.ws.SalonWebservice;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalonServices {

    final String TAG = "SalonServices";
    /**
     * Injected through setCommonService; no method shown here reads it except its getter.
     */
    CommonService commonService;
    /**
     * Remote salon API; null until setSalonWebServiceObj is called. Some methods read this field
     * directly and others go through the getter, but both see the same reference.
     */
    SalonWebservice salonWebServiceObj;
    /**
     * Local persistence for appointments and admin history; null until setSalonDao is called.
     */
    SalonDao salonDao;

    /**
     * Maps a UI status filter to the quoted literal the DAO status queries expect. The match
     * ignores case, so "past" and "Requested" both give "'Requested'" and "CANCELLED" gives
     * "'Cancelled'". Any other value yields null, which is then passed on to the DAO. A null
     * status throws NullPointerException.
     */
    private String getAppointmentStatus(String status) {
        String queryStatus = null;
        if (status.equalsIgnoreCase("Requested") || status.equalsIgnoreCase("Past")) {
            queryStatus = "'Requested'";
        }
        if (status.equalsIgnoreCase("Cancelled")) {
            queryStatus = "'Cancelled'";
        }
        return queryStatus;
    }

    /**
     * Marks the appointment locally through the DAO and returns the DAO's success flag; no remote
     * call is made.
     */
    public boolean cancelAppointment(SalonAppointmentEntity salonAppointmentEntity) {
        return getSalonDao().updateAppointmentStatus(salonAppointmentEntity);

    }

    /**
     * Cancels on the server only and returns the web service's raw string response; the local row
     * is updated separately through cancelAppointment.
     */
    public String cancelAppointmnet(int userId, String token, String appointmentId, String salonId) {
        return getSalonWebServiceObj().cancelAppointment(userId, token, appointmentId, salonId);
    }

    /**
     * Empties the local admin history table. getAdminCurrentList reads that whole table back, so
     * this call controls which older rows appear in its result.
     */
    public void deleteSalonAdminHistory() {
        getSalonDao().clearAdminHistory();
    }

    /**
     * Reads the stored admin history rows and converts each one, including its nested service
     * list, into UI beans. Any exception, including a row whose service list is null, discards the
     * whole result and returns null. Callers must therefore treat null as a failure and an empty
     * list as no rows.
     */
    public List<SalonAdminHistoryBean> getAdminAppointmentFromDao() {
        List<SalonAdminHistoryBean> salonAppointmentBeanList = new ArrayList<>();
        List<SalonOperatorHistoryEntity> adminAppointmentList = null;
        try {
            adminAppointmentList = getSalonDao().getAdminHistList();
            for (SalonOperatorHistoryEntity details : adminAppointmentList) {
                List<SalonServicesUIBean> t = new ArrayList<>();
                // The nested service list is converted separately and set on the bean afterwards,
                // because the top-level conversion works on the outer bean.
                SalonAdminHistoryBean admin = Converter.getConvertedBean(details, SalonAdminHistoryBean.class);
                List<SalonServicesDao> serviceList = details.getServiceList();
                for (SalonServicesDao sevices : serviceList) {
                    SalonServicesUIBean service = Converter.getConvertedBean(sevices, SalonServicesUIBean.class);
                    t.add(service);
                }
                admin.setServiceList(t);
                salonAppointmentBeanList.add(admin);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        CommonUtility.logMsg("SalonServices", "getAdminAppointmentFromDao" + salonAppointmentBeanList.size());
        return salonAppointmentBeanList;

    }

    /**
     * Works in two phases. It first downloads the operator history for the salon, operator, date
     * and status and saves each record locally. It then returns the table as read back through the
     * same unfiltered getAdminHistList call, so the result reflects whatever the DAO holds, not
     * only this response. On any exception it returns null, even if some records were already
     * saved.
     */
    public List<SalonAdminHistoryBean> getAdminCurrentList(int salonId, String token, int operatorId, String date, String status) {

        List<SalonAdminHistoryBean> salonAdminList = new ArrayList<>();
        try {
            List<SalonOperatorHistory> operatorHistList = salonWebServiceObj.getOperatorHistory(salonId, token, operatorId, date, status);
            for (SalonOperatorHistory obj : operatorHistList) {
                // A fresh list for each history record, so records never share service rows.
                List<SalonServicesDao> serviceList = new ArrayList<>();
                SalonOperatorHistoryEntity history = Converter.getConvertedBean(obj, SalonOperatorHistoryEntity.class);
                for (SalonServicesBean temp : obj.getServiceList()) {
                    SalonServicesDao servicesDao = Converter.getConvertedBean(temp, SalonServicesDao.class);
                    serviceList.add(servicesDao);
                }
                history.setServiceList(serviceList);
                // Each record is saved before the read-back below, so newly downloaded records are
                // included in the returned list.
                getSalonDao().saveAdminHistory(history);
            }

            // From here on, the logic matches getAdminAppointmentFromDao, applied to the freshly
            // saved table.
            List<SalonOperatorHistoryEntity> adminAppointmentList = getSalonDao().getAdminHistList();
            for (SalonOperatorHistoryEntity details : adminAppointmentList) {
                List<SalonServicesUIBean> t = new ArrayList<>();
                SalonAdminHistoryBean admin = Converter.getConvertedBean(details, SalonAdminHistoryBean.class);
                List<SalonServicesDao> serviceList = details.getServiceList();
                for (SalonServicesDao sevices : serviceList) {
                    SalonServicesUIBean service = Converter.getConvertedBean(sevices, SalonServicesUIBean.class);
                    t.add(service);
                }
                admin.setServiceList(t);
                salonAdminList.add(admin);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return salonAdminList;
    }

    /**
     * Chooses one of four DAO queries, depending on whether the appointment-id and status filter
     * lists are empty. Only the first element of each list is used. For example, ids [] and status
     * ["Past"] run getAppointmentListByStatus("'Requested'"), while ids ["A1"] and status
     * ["Cancelled"] run the id-and-status query with "'Cancelled'". Since sizes are never
     * negative, one branch always runs. A null list throws NullPointerException.
     */
    public List<SalonAppointmentEntity> getAppointmentHistoryFromDao(SalonAppointmentHistory salonAppointmentHistory) {

        List<SalonAppointmentEntity> appointmentList = new ArrayList<>();
        if (salonAppointmentHistory.getAppointmentId().size() == 0 && salonAppointmentHistory.getStatus().size() == 0) {
            appointmentList = getSalonDao().getAppointmentList();
        } else if (salonAppointmentHistory.getAppointmentId().size() == 0 && salonAppointmentHistory.getStatus().size() > 0) {
            appointmentList = getSalonDao().getAppointmentListByStatus(getAppointmentStatus(salonAppointmentHistory.getStatus().get(0)));

        } else if (salonAppointmentHistory.getAppointmentId().size() > 0 && salonAppointmentHistory.getStatus().size() == 0) {
            appointmentList = getSalonDao().getAppointmentListById(salonAppointmentHistory.getAppointmentId().get(0));

        } else if (salonAppointmentHistory.getAppointmentId().size() > 0 && salonAppointmentHistory.getStatus().size() > 0) {
            appointmentList = getSalonDao().getAppointmentListByIdAndStatus(salonAppointmentHistory.getAppointmentId().get(0), getAppointmentStatus(salonAppointmentHistory.getStatus().get(0)));

        }
        return appointmentList;

    }

    /**
     * Converts the history bean to the web-service input and fetches the booking history for the
     * bean's user. For "Requested" groups, the loop only logs each detail's approximate serve
     * time. The list is returned unchanged, and Converter reflection exceptions propagate to the
     * caller.
     */
    public List<SalonAppointmentHistoryOutput> getAppointmentHistoryFromWs(SalonAppointmentHistory salonAppointmentBean, String token) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        CommonUtility.logMsg("SalonServices", "getAppointmentHistoryFromRest " + salonAppointmentBean.getUserId());
        SalonAppointmentHistoryInput history = Converter.getConvertedBean(salonAppointmentBean, SalonAppointmentHistoryInput.class);
        List<SalonAppointmentHistoryOutput> appointmentHistList = getSalonWebServiceObj().getLastBookingHistory(history, salonAppointmentBean.getUserId(), token);
        for (int i = 0; i < appointmentHistList.size(); i++) {
            if (appointmentHistList.get(i).getStatus().equalsIgnoreCase("Requested")) {
                for (int j = 0; j < appointmentHistList.get(i).getDetails().size(); j++) {
                    CommonUtility.logMsg("SalonServices", "APPROXIMATETIME FOR HISTORY IN Services getAppointmentHistoryFromWs" + appointmentHistList.get(i).getDetails().get(j).getApproxServeTime());
                }
            }
        }

        return appointmentHistList;
    }

    /**
     * Returns the client's previous bookings straight from the DAO field, with no conversion.
     */
    public List<SalonAppointmentEntity> getAppointmentList(String clientId) {
        return salonDao.getPrevBookingList(clientId);
    }

    public CommonService getCommonService() {
        return commonService;
    }

    /**
     * Fetches the user's current appointments from the web service and flattens every detail of
     * every returned group into a new SalonAppointmentEntity. Each entity is saved locally and
     * also collected into the returned list. If anything fails in the outer block, the loop stops
     * and the entities collected so far are still returned, so the result is never null and may be
     * partial.
     */
    public List<SalonAppointmentEntity> getCurrentBookingList(SalonAppointmentInputBean salonAppointmentBean, int userId, String token) {
        SalonAppointmentEntity salonAppointmentEntity;
        List<SalonAppointmentEntity> sae = new ArrayList<>();
        List<String> s = new ArrayList<>();
        List<SalonAppointmentHistoryOutput> appointmentHistList;
        List<SalonAppointment> appointmentList;
        try {
            SalonAppointmentInput salonAppointment = Converter.getConvertedBean(salonAppointmentBean, SalonAppointmentInput.class);
            appointmentHistList = salonWebServiceObj.getMultipleServiceAppointments(userId, token, salonAppointment);
            if (appointmentHistList != null && appointmentHistList.size() > 0) {

                for (SalonAppointmentHistoryOutput appointment : appointmentHistList) {
                    appointmentList = appointment.getDetails();
                    if (appointmentList.size() > 0) {
                        for (SalonAppointment salonAppointmentBeanRes : appointmentList) {
                            salonAppointmentEntity = new SalonAppointmentEntity();
                            salonAppointmentEntity.setAddress(salonAppointmentBeanRes.getSalonAddress());
                            salonAppointmentEntity.setAppointmentId(salonAppointmentBeanRes.getAppointmentId());
                            salonAppointmentEntity.setAppointmentTime(salonAppointmentBeanRes.getAppointmentTime());
                            salonAppointmentEntity.setClientId(salonAppointmentBeanRes.getClientId());
                            salonAppointmentEntity.setSalonId(salonAppointmentBeanRes.getSalonId());
                            salonAppointmentEntity.setStatus(salonAppointmentBeanRes.getStatus());
                            // Stamps each entity with today's date in the utility's DD-MM-YY form,
                            // not a date taken from the server.
                            salonAppointmentEntity.setCreatedDate(CommonUtility.convertDateToStringInDDMMYY(new Date()));
                            salonAppointmentEntity.setServiceId(0);
                            salonAppointmentEntity.setSalonName(salonAppointmentBeanRes.getSalonName());
                            salonAppointmentEntity.setMobileNumber(salonAppointmentBeanRes.getMobileNumber());
                            salonAppointmentEntity.setBookingMode(salonAppointmentBeanRes.getBookingMode());
                            // The switch is guarded because switching on a null String throws
                            // NullPointerException. The match is case-sensitive, so only exactly
                            // "Queue" copies the queue number, type, approximate serve time,
                            // served count and serving number; any other mode leaves those fields
                            // at their defaults.
                            if (!CommonUtility.checkIfNull(salonAppointmentBeanRes.getBookingMode())) {
                                switch (salonAppointmentBeanRes.getBookingMode()) {
                                    case "Queue":
                                        salonAppointmentEntity.setqNo(salonAppointmentBeanRes.getQueueNo());
                                        salonAppointmentEntity.setqType(salonAppointmentBeanRes.getQueueType());
                                        salonAppointmentEntity.setApproxServeTime(salonAppointmentBeanRes.getApproxServeTime());
                                        salonAppointmentEntity.setQueueServed(salonAppointmentBeanRes.getQueueServed());
                                        salonAppointmentEntity.setServingQNo(salonAppointmentBeanRes.getServingQNo());
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Service conversion has its own try block. If it fails, the entity is
                            // still added and saved, but without a service list or description.
                            try {
                                // The description buffer is shared across iterations, so it is
                                // cleared first. toString below builds a new string, so clearing
                                // it later does not change descriptions already set.
                                s.clear();
                                List<SalonServicesDao> salonServicesDaoList = new ArrayList<>();
                                List<SalonServicesBean> salonServices = salonAppointmentBeanRes.getServiceList();
                                for (SalonServicesBean serviceEntity : salonServices) {
                                    s.add(serviceEntity.getDescription());
                                    SalonServicesDao salonServicesDao = Converter.getConvertedBean(serviceEntity, SalonServicesDao.class);
                                    salonServicesDaoList.add(salonServicesDao);
                                }
                                salonAppointmentEntity.setServiceList(salonServicesDaoList);
                                // List.toString joins the descriptions in brackets; for example,
                                // ["Haircut", "Shave"] becomes "[Haircut, Shave]".
                                salonAppointmentEntity.setServiceDescription(s.toString());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The entity is added to the result before it is saved. If the save
                            // throws, the outer catch ends the loop, but this entity stays in the
                            // returned list.
                            sae.add(salonAppointmentEntity);
                            getSalonDao().saveAppointment(salonAppointmentEntity);

                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sae;
    }

    /**
     * Delegates to the DAO for the client's most recent appointment id.
     */
    public String getLastAppointmentId(String clientId) {
        return getSalonDao().getLastAppointmentId(clientId);
    }

    /**
     * Builds and saves entities the same way as getCurrentBookingList, but keeps only groups whose
     * status equals the requested status, ignoring case. With status "Past", every group is kept.
     * For example, with "Requested", a "Requested" group is kept and a "Cancelled" group is
     * skipped. There is no outer try here, so web-service or DAO exceptions reach the caller. The
     * method returns an empty list when the service returns null or nothing.
     */
    public List<SalonAppointmentEntity> getLastThreeAppointmentList(int userId, String token, String clientId, String status) {

        List<SalonAppointmentEntity> appointmentEntityList = new ArrayList<>();
        List<SalonAppointmentEntity> sae;
        List<String> s = new ArrayList<>();
        SalonAppointmentEntity salonAppointmentEntity;
        List<SalonAppointmentHistoryOutput> appointmentHistList;
        List<SalonAppointment> appointmentList;
        appointmentHistList = salonWebServiceObj.getLastBookingHistoryByStatus(userId, token, clientId, status);
        if (appointmentHistList != null && appointmentHistList.size() > 0) {
            for (SalonAppointmentHistoryOutput appointment : appointmentHistList) {
                // The "Past" test is on the requested status, not on the group, so it keeps every
                // group whatever that group's own status is.
                if (appointment.getStatus().equalsIgnoreCase(status) || (status.equalsIgnoreCase("Past"))) {
                    appointmentList = appointment.getDetails();
                    if (appointmentList.size() > 0) {
                        for (SalonAppointment salonAppointmentBeanRes : appointmentList) {
                            salonAppointmentEntity = new SalonAppointmentEntity();
                            salonAppointmentEntity.setAddress(salonAppointmentBeanRes.getSalonAddress());
                            salonAppointmentEntity.setAppointmentId(salonAppointmentBeanRes.getAppointmentId());
                            salonAppointmentEntity.setAppointmentTime(salonAppointmentBeanRes.getAppointmentTime());
                            salonAppointmentEntity.setClientId(salonAppointmentBeanRes.getClientId());
                            salonAppointmentEntity.setSalonId(salonAppointmentBeanRes.getSalonId());
                            salonAppointmentEntity.setStatus(salonAppointmentBeanRes.getStatus());
                            salonAppointmentEntity.setCreatedDate(CommonUtility.convertDateToStringInDDMMYY(new Date()));
                            salonAppointmentEntity.setServiceId(0);
                            salonAppointmentEntity.setSalonName(salonAppointmentBeanRes.getSalonName());
                            salonAppointmentEntity.setMobileNumber(salonAppointmentBeanRes.getMobileNumber());
                            salonAppointmentEntity.setBookingMode(salonAppointmentBeanRes.getBookingMode());
                            if (!CommonUtility.checkIfNull(salonAppointmentBeanRes.getBookingMode())) {
                                switch (salonAppointmentBeanRes.getBookingMode()) {
                                    case "Queue":
                                        salonAppointmentEntity.setqNo(salonAppointmentBeanRes.getQueueNo());
                                        salonAppointmentEntity.setqType(salonAppointmentBeanRes.getQueueType());
                                        salonAppointmentEntity.setApproxServeTime(salonAppointmentBeanRes.getApproxServeTime());
                                        salonAppointmentEntity.setQueueServed(salonAppointmentBeanRes.getQueueServed());
                                        salonAppointmentEntity.setServingQNo(salonAppointmentBeanRes.getServingQNo());
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // As in getCurrentBookingList, a failed service conversion still lets
                            // the entity be added and saved, without services.
                            try {
                                s.clear();
                                List<SalonServicesDao> salonServicesDaoList = new ArrayList<>();
                                List<SalonServicesBean> salonServices = salonAppointmentBeanRes.getServiceList();
                                for (SalonServicesBean serviceEntity : salonServices) {
                                    s.add(serviceEntity.getDescription());
                                    SalonServicesDao salonServicesDao = Converter.getConvertedBean(serviceEntity, SalonServicesDao.class);
                                    salonServicesDaoList.add(salonServicesDao);
                                }
                                salonAppointmentEntity.setServiceList(salonServicesDaoList);
                                salonAppointmentEntity.setServiceDescription(s.toString());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            appointmentEntityList.add(salonAppointmentEntity);
                            getSalonDao().saveAppointment(salonAppointmentEntity);

                        }
                    }
                }


            }
        }
        // sae refers to the same list object; nothing is copied.
        sae = appointmentEntityList;
        CommonUtility.logMsg("getLastThreeAppointmentList ", "return" + sae.toString());
        return sae;
    }

    /**
     * Passes straight through to the web service. Note that the service takes userId before the
     * token, the reverse of this method's parameter order.
     */
    public List<SalonOutput> getNearBySalons(SalonInput salonBean, String authToken, int userId) {
        return salonWebServiceObj.getNearBySalons(salonBean, userId, authToken);
    }

    /**
     * Asks the DAO for a customer in "Requested" status for the given date and operator, then
     * converts it and its services into a UI bean. It returns null both when the DAO finds no one
     * and when conversion fails.
     */
    public SalonAdminHistoryBean getNextCustomerFromDao(String date, int operatorId) {
        SalonAdminHistoryBean salonAdminHistoryBean = null;
        SalonOperatorHistoryEntity salonOperatorHistoryEntity = getSalonDao().getSalonCustomer("Requested", date, operatorId);
        try {
            if (salonOperatorHistoryEntity != null) {
                List<SalonServicesUIBean> salonServicesUIBeanList = new ArrayList<>();
                salonAdminHistoryBean = Converter.getConvertedBean(salonOperatorHistoryEntity, SalonAdminHistoryBean.class);
                List<SalonServicesDao> salonServices = salonOperatorHistoryEntity.getServiceList();
                for (SalonServicesDao salonServicesDao : salonServices) {
                    SalonServicesUIBean salonServicesUIBean = Converter.getConvertedBean(salonServicesDao, SalonServicesUIBean.class);
                    salonServicesUIBeanList.add(salonServicesUIBean);
                }
                salonAdminHistoryBean.setServiceList(salonServicesUIBeanList);
                CommonUtility.logMsg("SalonServices", "getNextCustomerFromDao" + salonAdminHistoryBean.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return salonAdminHistoryBean;
    }

    public SalonDao getSalonDao() {
        return salonDao;
    }

    /**
     * Returns null when the web service call throws, and passes through whatever the service
     * returns otherwise.
     */
    public Salon getSalonDetailsByID(int salonId, int userId, String token) {
        Salon salon = null;
        try {
            salon = salonWebServiceObj.getSalon(salonId, userId, token);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return salon;
    }

    /**
     * Count of locally stored history rows with the given status, taken directly from the DAO.
     */
    public int getSalonHistCountBasedOnStatus(String status) {
        return salonDao.getSalonHistCount(status);
    }

    /**
     * Sends the search query through the web service and returns its list of name strings
     * unchanged.
     */
    public List<String> getSalonNameList(String query, int userId, String token) {
        return salonWebServiceObj.createRequest(query, userId, token);
    }

    /**
     * Converts the stored services of one appointment into UI beans. It returns an empty list when
     * there are none and null on any failure.
     */
    public List<SalonServicesUIBean> getSalonServicesByIdFromDao(String app_id) {
        List<SalonServicesUIBean> salonServicesUIBeanList = new ArrayList<>();
        List<SalonServicesDao> salonServicesEntityList = null;
        try {
            salonServicesEntityList = getSalonDao().getAppointmentServices(app_id);
            for (SalonServicesDao salonServicesEntity : salonServicesEntityList) {

                SalonServicesUIBean salonServicesUIBean = Converter.getConvertedBean(salonServicesEntity, SalonServicesUIBean.class);
                salonServicesUIBeanList.add(salonServicesUIBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return salonServicesUIBeanList;
    }

    /**
     * Posts the serving status to the server and converts the reply. It returns null when the
     * server returns nothing or when any step throws.
     */
    public SalonServingBean getSalonServingDetails(SalonServingStatusInputBean salonServingStatusInputBean, int userId, String token) {
        try {
            SalonServingStatusInput statusInput = Converter.getConvertedBean(salonServingStatusInputBean, SalonServingStatusInput.class);
            SalonServing salonServing = salonWebServiceObj.postSalonServingStatus(statusInput, userId, token);
            if (salonServing != null) {
                return Converter.getConvertedBean(salonServing, SalonServingBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public SalonWebservice getSalonWebServiceObj() {
        return salonWebServiceObj;
    }

    /**
     * Passes straight through to the web service for the salon's current serving number.
     */
    public int getServingToken(int salonId, int userId, String token) {
        return salonWebServiceObj.getServingNumber(salonId, userId, token);
    }

    /**
     * Posts a new appointment and reports one of three outcomes. With an appointment id, the reply
     * is converted to a UI bean with its services, and a local entity is built and saved. Without
     * an id, a bean carrying only the server's status is returned. With no reply at all, the
     * method returns null. Converter reflection exceptions propagate to the caller.
     */
    public SalonAppointmentBean salonPostAppointment(SalonAppointmentBean appointment, String authToken, int userId, final String address, final String salonName) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        List<String> s = new ArrayList<>();
        SalonAppointmentBean salonAppointmentBean = null;
        final SalonAppointmentEntity salonAppointmentEntity = new SalonAppointmentEntity();
        SalonAppointment salonAppointment = Converter.getConvertedBean(appointment, SalonAppointment.class);
        salonAppointment = salonWebServiceObj.postSalonAppointment(salonAppointment, userId, authToken);
        if (salonAppointment != null) {
            if (salonAppointment.getAppointmentId() != null) {
                salonAppointmentBean = Converter.getConvertedBean(salonAppointment, SalonAppointmentBean.class);
                List<SalonServicesUIBean> salonServices = new ArrayList<>();
                // A single pass builds both the UI service beans and the description list, so both
                // keep the server's service order.
                for (SalonServicesBean serviceBean : salonAppointment.getServiceList()) {
                    SalonServicesUIBean serviceUIBean = Converter.getConvertedBean(serviceBean, SalonServicesUIBean.class);
                    salonServices.add(serviceUIBean);
                    s.add(serviceBean.getDescription());
                }
                salonAppointmentBean.setServiceList(salonServices);
                salonAppointmentEntity.setAppointmentId(salonAppointmentBean.getAppointmentId());
                salonAppointmentEntity.setAppointmentTime(salonAppointmentBean.getAppointmentTime());
                salonAppointmentEntity.setClientId(salonAppointmentBean.getClientId());
                salonAppointmentEntity.setSalonId(salonAppointmentBean.getSalonId());
                // The salon name and address come from the caller's arguments, not from the server
                // reply; saveAppointment instead takes them from the response bean.
                salonAppointmentEntity.setSalonName(salonName);
                salonAppointmentEntity.setStatus(salonAppointmentBean.getStatus());
                salonAppointmentEntity.setServiceId(0);
                salonAppointmentEntity.setServiceDescription(s.toString());
                salonAppointmentEntity.setCreatedDate(CommonUtility.convertDateToStringInDDMMYY(new Date()));
                salonAppointmentEntity.setAddress(address);
                salonAppointmentEntity.setMobileNumber(salonAppointmentBean.getMobileNumber());
                salonAppointmentEntity.setBookingMode(salonAppointmentBean.getBookingMode());
                if (!CommonUtility.checkIfNull(salonAppointmentBean.getBookingMode())) {
                    switch (salonAppointmentBean.getBookingMode()) {
                        case "Queue":
                            salonAppointmentEntity.setqNo(salonAppointmentBean.getQueueNo());
                            salonAppointmentEntity.setqType(salonAppointmentBean.getQueueType());
                            salonAppointmentEntity.setApproxServeTime(salonAppointmentBean.getApproxServeTime());
                            salonAppointmentEntity.setQueueServed(salonAppointmentBean.getQueueServed());
                            salonAppointmentEntity.setServingQNo(salonAppointmentBean.getServingQNo());
                            break;
                        default:
                            break;
                    }
                }

                // The services are converted a second time, from the UI beans into DAO rows,
                // because the entity stores DAO service beans.
                List<SalonServicesDao> salonServicesDaoList = new ArrayList<>();
                for (SalonServicesUIBean entity : salonAppointmentBean.getServiceList()) {
                    SalonServicesDao dao = Converter.getConvertedBean(entity, SalonServicesDao.class);
                    salonServicesDaoList.add(dao);
                }
                salonAppointmentEntity.setServiceList(salonServicesDaoList);

                getSalonDao().saveAppointment(salonAppointmentEntity);
            } else if ("Conflict".equals(salonAppointment.getStatus())) {
                salonAppointmentBean = new SalonAppointmentBean();
                salonAppointmentBean.setStatus(salonAppointment.getStatus());
            } else {
                salonAppointmentBean = new SalonAppointmentBean();
                salonAppointmentBean.setStatus(salonAppointment.getStatus());
            }
        }

        return salonAppointmentBean;
    }

    /**
     * Builds an entity from an already converted response bean and a description supplied by the
     * caller, then saves it. Unlike the other save paths, it sets no service list. Queue fields
     * are copied only when the booking mode is exactly "Queue". It returns whatever the DAO's
     * saveAppointment returns.
     */
    public SalonAppointmentEntity saveAppointment(SalonAppointmentBean salonBeanResponse, String serviceDesc) {
        SalonAppointmentEntity apointmentEntity = new SalonAppointmentEntity();
        apointmentEntity.setAppointmentId(salonBeanResponse.getAppointmentId());
        apointmentEntity.setAppointmentTime(salonBeanResponse.getAppointmentTime());
        apointmentEntity.setClientId(salonBeanResponse.getClientId());
        apointmentEntity.setSalonId(salonBeanResponse.getSalonId());
        apointmentEntity.setSalonName(salonBeanResponse.getSalonName());
        apointmentEntity.setStatus(salonBeanResponse.getStatus());
        apointmentEntity.setServiceId(0);
        // The created date is the current date, formatted the same way as in the other save paths.
        apointmentEntity.setCreatedDate(CommonUtility.convertDateToStringInDDMMYY(new Date()));
        apointmentEntity.setAddress(salonBeanResponse.getSalonAddress());
        apointmentEntity.setMobileNumber(salonBeanResponse.getMobileNumber());
        apointmentEntity.setBookingMode(salonBeanResponse.getBookingMode());
        if (!CommonUtility.checkIfNull(salonBeanResponse.getBookingMode())) {
            switch (salonBeanResponse.getBookingMode()) {
                case "Queue":
                    apointmentEntity.setqNo(salonBeanResponse.getQueueNo());
                    apointmentEntity.setqType(salonBeanResponse.getQueueType());
                    apointmentEntity.setApproxServeTime(salonBeanResponse.getApproxServeTime());
                    apointmentEntity.setQueueServed(salonBeanResponse.getQueueServed());
                    apointmentEntity.setServingQNo(salonBeanResponse.getServingQNo());
                    break;
                default:
                    break;
            }
        }
        apointmentEntity.setServiceDescription(serviceDesc);
        return getSalonDao().saveAppointment(apointmentEntity);

    }

    /**
     * Dependency injection; no other method shown here uses this value.
     */
    public void setCommonService(CommonService commonService) {
        this.commonService = commonService;
    }

    /**
     * Must be called before any DAO-backed method, because the getter and direct field reads
     * return this reference unchecked.
     */
    public void setSalonDao(SalonDao salonDao) {
        this.salonDao = salonDao;
    }

    /**
     * Converts the token bean and asks the server to open or close the salon queue. It returns the
     * server's flag, or false if conversion or the call throws, so false covers both a refusal and
     * a failure.
     */
    public boolean setSalonOpenCloseStatus(int salonId, int userId, String token, SalonTokenInputBean salonTokenBean) {
        boolean token_flag = false;
        try {
            SalonTokenInput salonTokenInput = Converter.getConvertedBean(salonTokenBean, SalonTokenInput.class);
            token_flag = salonWebServiceObj.requestSalonToken(salonId, userId, token, salonTokenInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token_flag;
    }

    /**
     * Must be called before any remote method, because several methods read the field directly.
     */
    public void setSalonWebServiceObj(SalonWebservice salonWebServiceObj) {
        this.salonWebServiceObj = salonWebServiceObj;
    }

    /**
     * Updates the serving status in the local store only; the server is updated separately through
     * getSalonServingDetails.
     */
    public void updateSalonStatus(SalonServingStatusInputBean salonServingStatusInputBean) {
        getSalonDao().updateSalonServingStatus(salonServingStatusInputBean);
    }

}
