/*
 * Collects the rows of an SNMP table walk driven by the SNMP4J table utility. next turns each row
 * event into a new entity carrying its index and column values and adds it to records. finished
 * then reports either the whole list or a failure code to the observer. A failed row sets the
 * error flag and stops the walk, so finished treats the walk as failed. On such a failure, when
 * the session has an NE id and the request carries a last-change value, the stored last-change for
 * the table is reset.
 */
package skm.nms.snmp.callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableListener;

import skm.nms.constants.NmsErrorCode;
import skm.nms.snmp.CustomGetTableRequest;
import skm.nms.snmp.SnmpException;
import skm.nms.snmp.SnmpGetTableRequest;
import skm.nms.snmp.SnmpObserver;
import skm.nms.snmp.SnmpSession;
import skm.nms.snmp.annotations.SnmpEntityModel;
import skm.nms.snmp.annotations.SnmpNode;
import skm.nms.snmp.service.TableLastChangeService;
import skm.nms.snmp.utils.SnmpUtils;

public class SnmpGetTableCallback<T> extends SnmpGetCallback implements TableListener{
	private Logger logger = Logger.getLogger(SnmpGetTableCallback.class);
	/**
	 * Filled by next in row order, and this same list is handed to onSuccess.
	 */
	protected List<T> records = new ArrayList<T>();
	private boolean finished = false;
	private boolean error = false;
	/**
	 * This is separate from the request's last-change value: it is set only through setLastChange
	 * and read only in a log message.
	 */
	private Long lastChange = null;
	
	public SnmpGetTableCallback(SnmpGetTableRequest<T> request, SnmpObserver observer, boolean ignoreNoSuchNameError){
		super(request, observer, ignoreNoSuchNameError);
	}
	
	public boolean next(TableEvent event){
		if(event.isError()){
			this.logger.error("Walk table error, next fail. SnmpTableCallback.onResponse(ObserverObject) error. Message:" + event.getErrorMessage());
			error = true;
			// Returning false tells the table walker to stop delivering rows.
			return false;
		}
		T entity = this.getRequest().newEntity();  
		SnmpEntityModel sem = this.getRequest().getSnmpEntityModel();
		try{
			List<? extends VariableBinding> vbs = Arrays.asList(event.getColumns());
			int[] rowIndex = event.getIndex().toIntArray();    //索引
			int[] initIdx = getRequest().getInitIndex();    //前缀
			// The full index is the request's prefix followed by the row's own index. For example,
			// a prefix of {1} and a row index of {5,2} give {1,5,2}.
			int[] index = new int[rowIndex.length + initIdx.length];
			System.arraycopy(initIdx,0,index,0,initIdx.length);
			System.arraycopy(rowIndex,0,index,initIdx.length,rowIndex.length);
			SnmpUtils.fillIndexes(entity, index);  
			// A custom request names its own polled nodes, so the columns are filled against that
			// list instead of through the default fill.
			if(this.getRequest() instanceof CustomGetTableRequest) {
				List<SnmpNode> nodes = ((CustomGetTableRequest)getRequest()).getPollingNodes();
				SnmpUtils.customFillEntityByResult(entity, vbs, nodes);
			}else{
				SnmpUtils.fillEntityByResult(entity, vbs);
			}
			this.records.add(entity);
			return true;
		}catch(Exception e){
			this.logger.error("walk table " + sem.getSnmpEntity().name() + " fail. Message:" + e.getMessage());  
			error = true;
			return false; 
		}
	}
	
	public void finished(TableEvent event){
		String tableName = getRequest().getSnmpEntityModel().getSnmpEntity().name();
		this.logger.debug("SnmpGetTableCallback.finish: "+tableName+" start, isError: "+event.isError(),event.getException());
		// The flag is set before the observer is called, so isFinished is already true when
		// onSuccess or onFailure runs.
		finished = true;
		if(event.isError() || error){
			this.logger.debug("SnmpGetTableCallback.finish, event error, status: "+event.getStatus(),event.getException());
			SnmpSession session = (SnmpSession)event.getUserObject();
			if (session.getNeId() != null
					&& getRequest().getLastChange() != null){
				this.logger.debug("update"+tableName + " changed, update lastChange with value: "+lastChange);
				getLastChangeService().resetTableLastChange(session.getNeId(), tableName);
			}
			// A failure with null columns is reported as TIMEOUT. Otherwise the event's exception
			// is wrapped and mapped through getErrorCode.
			getObserver().onFailure(event.getColumns() == null?
					NmsErrorCode.TIMEOUT: 
					getErrorCode(new SnmpException(event.getException())));
		}else{
			getObserver().onSuccess(records);
		}
	}
	
	private TableLastChangeService getLastChangeService(){
		return new TableLastChangeService();
	}
	 
	public boolean isFinished(){
		return this.finished;
	}
	
	protected SnmpGetTableRequest<T> getRequest(){
		return (SnmpGetTableRequest<T>)super.getRequest();
	}

	public Long getLastChange() {
		return lastChange;
	}

	public void setLastChange(Long lastChange) {
		this.lastChange = lastChange;
	}
	
	
	
}
