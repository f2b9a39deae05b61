package com.mirebex.ia.docker.workflow;

import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

/**
 * The Launch Deployed Application Execute Step. Currently performs no work.
 */
public class LaunchDeployedApplicationExecuteStep extends AbstractExecuteStep
{



    /**
     * {@inheritDoc}
     */
    @Override
    public boolean doesThisStepOfferProgressPercentage()
    {
        // No progress percentage is offered, because execute does nothing.
        return false;
    }

    /**
     * Does nothing.
     */
    public void execute() throws ExecuteException
    {

    }



    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayName()
    {
        // The display name is null, so callers that concatenate it get the text null.
        return null;
    }
}
