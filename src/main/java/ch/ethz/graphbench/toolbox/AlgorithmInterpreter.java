/*
 * Runs a GraphAlgorithm on its own thread and controls it through a small state machine. play
 * moves IDLE to RUNNING by fetching the algorithm and starting a thread, or moves PAUSING to
 * RUNNING by waking the waiting thread. pause moves RUNNING to PAUSING, and stop, normal
 * completion or an error returns to IDLE. The running thread is steered only through the volatile
 * pause and stop flags, which checkThreadState turns into waiting, sleeping or a StopException,
 * and listeners are told of each change.
 */
package ch.ethz.graphbench.toolbox;

import ch.quadetia.editor.EditorInterface;
import ch.quadetia.interpreter.ExceptionHandler;
import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.InterpreterListenerSupport;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.util.Debug;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

public class AlgorithmInterpreter implements RunnableInterface
{
	/* toolbox content */
	protected ToolboxContent content;

  /* exception handler */
  private ExceptionHandler exceptionHandler;

  /* Runnable for interpreter thread */
  private Runnable interpreterRunnable = new Runnable() 
  {
    // After the algorithm returns, a short sleep comes before the state check. If nothing has
    // stopped the run by then, stop() returns it to IDLE and fires the stopped event, so a
    // completed run ends the same way as a stopped one.
    public void run() 
    {
      Debug.check(program != null, 
              "JavaKaraInterpreter.interpreterRunnable.run: program == null");
      try 
      {
              program.executeAlgorithm();
              Thread.sleep(20);
              if (state != RunnableInterface.State.IDLE) 
              {
                  stop();
              }
          } 
          catch (StopException e) { /* stop() has already notified the listeners */ } 
          catch (Exception e) 
          {
            e.printStackTrace();
            
            /* shorten the stack trace up to the executeAlgorithm frame */
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            String message = stringWriter.toString();
            
            // Lines are accumulated until one contains executeAlgorithm. For example, an exception
            // line, two inner frames and then the executeAlgorithm frame keep four lines and drop
            // everything below. If no such frame is found, done stays false and the full trace is
            // reported.
            boolean done = false;
            String line = "";
            try {
              StringReader reader = new StringReader(message);
              BufferedReader br = new BufferedReader(reader);
                line = br.readLine();
                while (!done && line != null) {
                  if (line.indexOf("executeAlgorithm") >= 0) {
                    done = true;
                  } else { // append next line
                    String next = br.readLine();
                    line = (next == null) ? null : line + "\n" + next;
                  }
              }
            }
            catch (Exception exe) {}
            if (done) { 
              // replace each tab by 2 spaces
              int index = 0;
              index = line.indexOf("\t");
              while (index >= 0) {
                line = line.substring(0,index) + "  " + line.substring(index+1);
                index = line.indexOf("\t");
              }
              message = line;
            } 
            
              exceptionHandler.handleException(new Exception(message));
              // Goes IDLE and sets the stop flag before waking a waiting thread, so the woken
              // thread sees the stop. Under the lock, so a program that fails at once is not set
              // RUNNING again by the play that started it.
              synchronized (AlgorithmInterpreter.this) {
                  state = RunnableInterface.State.IDLE;
                  stopInterpreter = true;
                  AlgorithmInterpreter.this.notify();
              }
              listenerSupport.fireErrorStop();
          }
      }
  };

    private InterpreterListenerSupport listenerSupport;

    /**
     * Volatile because checkThreadState reads it without holding the lock.
     */
    private volatile boolean pauseInterpreter;

    private GraphAlgorithm program;

    private EditorInterface programEditor;

    private State state;

    /** Flag to stop Thread */
    private volatile boolean stopInterpreter;
	
	/** Time to wait after each interpreted step. */
	private int waitInterval = 0;



    /**
     * Starts IDLE with the stop flag set, so a checkThreadState call before the first play throws
     * StopException.
     */
    public AlgorithmInterpreter(ToolboxContent content) 
    {
        /* initial values ... */
        this.stopInterpreter = true;

        /* InterpreterListeners */
        listenerSupport = new InterpreterListenerSupport(this);
        
        /* current state */
        state = RunnableInterface.State.IDLE;
        
        /* set content */
		this.content = content;
    }

    public synchronized void addInterpreterListener(InterpreterListener listener) {
        listenerSupport.addInterpreterListener(listener);
    }

    /**
     * While paused, the calling thread waits on this object until play clears the pause or stop
     * sets the stop flag; otherwise it sleeps waitInterval milliseconds. The stop check comes
     * last, even after an interruption, so a stop that arrives during a wait or sleep surfaces as
     * a StopException.
     */
    public void checkThreadState() 
    {
      try 
      {
        if (pauseInterpreter) 
        {
          synchronized (this) 
          {
                  // The wait sits in a loop so that both flags are checked again after every
                  // wakeup, including spurious ones.
                  while (pauseInterpreter && !stopInterpreter) 
                  {
                      wait();
                  }        
          }
        } 
        else 
        {
                  Thread.sleep(waitInterval);
        }
      } 
      catch (InterruptedException e) 
      {
            /* no problem */
      }
      if (stopInterpreter) 
      {
            throw new StopException();
      }
    }

    public synchronized void finish() 
    {
    	  //empty
    }

    public ExceptionHandler getExceptionHandler() 
    {
      return exceptionHandler;
    } 

    public State getState() 
    {
        return state;
    }

    public int getWaitInterval()
    {
      return waitInterval;
    }

    public synchronized void pause() 
    {
      Debug.check(state == RunnableInterface.State.RUNNING, "JavaKaraInterpreter.pause: not running.");
      pauseInterpreter = true;
      state = RunnableInterface.State.PAUSING;
      listenerSupport.firePausing();
    }

    public synchronized void play() throws InterpreterException 
    {
      Debug.check(state != State.RUNNING, 
          "JavaKaraInterpreter.play: already RUNNING");
      Debug.check(exceptionHandler != null, 
          "JavaKaraInterpreter.play: exceptionHandler == null");
      // Starting from IDLE: if getAlgorithm throws a RuntimeException, an error stop is reported
      // and the exception is rethrown. A null algorithm reports an error stop and returns with the
      // state still IDLE.
      if (state == State.IDLE) 
      {
        try 
        {
          program = content.getAlgorithm();
        } 
        catch (RuntimeException e) 
        {
          listenerSupport.fireErrorStop();
  				e.printStackTrace();                                            
        	throw e;                                                        
        }

        if (program == null)
        {
          listenerSupport.fireErrorStop();
          return;
        }

        // Both flags are cleared before the thread starts, so the first checkThreadState does not
        // see the stop flag left by the constructor or by a previous stop.
        program.setInterpreter(this);
        /* initial values */
        pauseInterpreter = false;
        stopInterpreter = false;

        /* start thread */

        new Thread(interpreterRunnable).start();
        listenerSupport.fireGotReady();

      } 
      else if (state == State.PAUSING) 
      {
        pauseInterpreter = false;
        // notifyAll wakes the thread waiting in checkThreadState, which then finds the pause
        // cleared and continues.
        notifyAll();
      } 
      else 
      {
        Debug.check(false, "JavaKaraInterpreter.play: illegal state");
      }
      state = State.RUNNING;
      listenerSupport.firePlaying();
    }

    public synchronized void removeInterpreterListener(InterpreterListener listener) {
        listenerSupport.removeInterpreterListener(listener);
    }

    public void setExceptionHandler(ExceptionHandler exceptionHandler) 
    {
      Debug.check(exceptionHandler != null);
      this.exceptionHandler = exceptionHandler;
    }

	public void setProgramEditor(EditorInterface programEditor) {
  		Debug.check(programEditor != null);                             
        this.programEditor = programEditor;                             
	}

    public void setWaitInterval(int waitInterval) 
    {
      Debug.check(waitInterval >= 0);
      this.waitInterval = waitInterval;
    }

    public synchronized void stop() 
    {
      Debug.check(state != State.IDLE, "JavaKaraInterpreter.stop: not running.");
      stopInterpreter = true;
      // notify wakes a paused interpreter thread so it leaves its wait loop and throws
      // StopException. A thread that is sleeping instead sees the flag when its sleep ends.
      notify();
      state = State.IDLE;
      listenerSupport.fireStopped();
    }

    public synchronized void stopFinishing() 
    {
    	//empty
    }    

    /**
     * Unchecked, so it can propagate out of algorithm code without throws clauses.
     */
    public static class StopException extends RuntimeException 
    {
    }  
}
