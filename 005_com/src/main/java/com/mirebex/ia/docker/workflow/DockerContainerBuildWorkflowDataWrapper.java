package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonDataChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation class for {@link WorkflowCommonData}. The purpose of this class is to act as a
 * wrapper around {@link DockerContainerBuildWorkflowDataImpl}.
 */
public class DockerContainerBuildWorkflowDataWrapper implements WorkflowCommonData
{

    /**
     * The actual Docker Container build data that shall be utilized by the {@link DockerContainerBuilderWorkflow} steps.
     */
    private DockerContainerBuildWorkflowDataImpl data;


    /**
     * The List of {@link WorkflowCommonDataChangeListener} implementations that shall
     * listen to changes performed to the workflow data.
     */
    private List<WorkflowCommonDataChangeListener> changeListeners;

    /**
     * Initialize this wrapper with the underlying {@link DockerContainerBuildWorkflowDataImpl} object.
     */
    public DockerContainerBuildWorkflowDataWrapper()
    {
        // The listener list is created first. A fresh data object is then set, so getCommonData is
        // non-null until the builder supplies its own.
        changeListeners = new ArrayList<WorkflowCommonDataChangeListener>();
        setData(new DockerContainerBuildWorkflowDataImpl());
    }

    /**
     * Casts to DockerContainerBuildWorkflowDataImpl, so any other type throws ClassCastException.
     * Null is accepted, and getCommonData then returns null.
     */
    public void setData(Object data)
    {
        this.data = (DockerContainerBuildWorkflowDataImpl)data;
    }


    public Object getData()
    {
        return this.data;
    }

    /**
     * Returns the same object as getData, typed so that steps need no cast.
     */
    public DockerContainerBuildWorkflowDataImpl getCommonData()
    {
        return this.data;
    }



//********************************************************************************************
    // CHANGE LISTENER CONTROLS METHODS START
//********************************************************************************************

    public void addWorkflowCommonDataChangeListener(WorkflowCommonDataChangeListener listener)
    {
        // The same listener added twice is notified twice.
        this.changeListeners.add(listener);
    }




    public void removeWorkflowCommonDataChangeListener(WorkflowCommonDataChangeListener listener)
    {

        // Removes only one occurrence of a listener that was added more than once.
        this.changeListeners.remove(listener);
    }

    public void notifyListenersForWorkflowDataChange()
    {

        // Listeners are called in the order they were added. Adding or removing a listener from
        // inside the callback throws ConcurrentModificationException.
        for(WorkflowCommonDataChangeListener listener:changeListeners)
        {
            listener.workFlowCommonDataChanged();
        }

    }


//********************************************************************************************
    // CHANGE LISTENER CONTROLS METHODS END
//********************************************************************************************

}
