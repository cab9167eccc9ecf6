/*
 * Pairs a queue number with an approximate wait time, both nullable Integers with no unit fixed
 * here; toString prints queueNo before approxWaitTime.
 */
package com.valvavan.ws.beans;

public class QueueWaitTime {
	
	Integer approxWaitTime;
	Integer queueNo;
	public Integer getApproxWaitTime() {
		return approxWaitTime;
	}
	public Integer getQueueNo() {
		return queueNo;
	}
	public void setApproxWaitTime(Integer approxWaitTime) {
		this.approxWaitTime = approxWaitTime;
	}
	public void setQueueNo(Integer queueNo) {
		this.queueNo = queueNo;
	}
	@Override
	public String toString() {
		return "QueueWaitTime [queueNo=" + queueNo + ", approxWaitTime=" + approxWaitTime + "]";
	}
	
}
