/*
 * Records timed trees of TraceSegments for user actions (clicks, item and page selection, menu
 * items) and for activity start-up, and hands finished trees to Harvest. An entry hook derives a
 * display name from the view, logs the interaction, and calls startEventTrace. That call replaces
 * the single static tracer and resets the calling thread's segment stack to hold only the new
 * root. enterMethod and exitMethod then push and pop child segments on per-thread state, while
 * tracer itself is shared by all threads. The matching exit hook calls endEventTrace, which clears
 * the engine and submits the trace only if its root name matches and it lasted long enough.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.ISystemTrace;
import com.networkbench.agent.impl.event.trace.EventTrace;
import com.networkbench.agent.impl.event.trace.TraceSegment;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogManager;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestAdapter;
import com.networkbench.agent.impl.util.UiRefreshRunnable;
import com.networkbench.agent.impl.util.DebugPrinter;
import com.networkbench.agent.impl.util.AgentSettings;
import com.networkbench.agent.impl.tracing.TraceLifecycleAware;
import com.networkbench.agent.impl.tracing.TraceType;
import com.networkbench.agent.impl.tracing.TracingInactiveException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class NBSEventTraceEngine  extends HarvestAdapter {
    /**
     * Suffix for lifecycle root names: activity "MainActivity" gives root
     * "MainActivity#LifeCycle", which onPostResumeEvent later passes whole to endEventTrace.
     */
    public static final String LIFECYCLE = "#LifeCycle";
    /**
     * These tags are what exit hooks pass to endEventTrace, which matches them with contains
     * against the root name, e.g. "MainActivity#Clicked" contains "#Clicked".
     */
    public static final String Clicked = "#Clicked";
    public static final String ItemClicked = "#ItemClicked";
    public static final String ItemSelected = "#ItemSelected";
    public static final String MenuItemClick = "#MenuItemClick";
    public static final String OptionsItemSelected = "#OptionsItemSelected";
    public static final String PageSelected = "#PageSelected";
    private static final String TOUCH_ON = "Touch on ";
    private static final String RESOURCE_ID = "Resource Id: ";
    private static final String INITIATE="Initiate ";
    public static final String NBS_TRACE_TYPE = "Lcom/networkbench/agent/impl/tracing/Trace;";

    public static final String ONCREATE = "onCreate";
    public static final String ONSTART = "onStart";
    public static final String ONRESUME = "onResume";


    private static Method sh_menuItem_getTitle;               // Cached getTitle() lookup for menu-item-like objects



    private static final AgentLog log = AgentLogManager.getAgentLog();

    /**
     * The code of each constant is copied into TraceSegment.eventType by startEventTrace.
     */
    enum TraceEventType {
        View(0),
        Clicked(1),
        ItemClicked(2),
        ItemSelected(3),
        MenuItemClick(4),
        OptionsItemSelected(5),
        PageSelected(6);
        public final int code;

        TraceEventType(int c) {
            code = c;
        }
    }

    /**
     * A copy-on-write list lets listeners be added or removed while enterMethod or exitMethod is
     * iterating over them.
     */
    private static final Collection<TraceLifecycleAware> traceListeners = new CopyOnWriteArrayList<TraceLifecycleAware>();

    /**
     * Segment that new children attach to on this thread; normally equal to the top of the
     * thread's TraceStack.
     */
    private static ThreadLocal<TraceSegment> threadLocalTrace = new ThreadLocal<TraceSegment>();
    private static ThreadLocal<TraceStack> threadLocalTraceStack = new ThreadLocal<TraceStack>();

    private static ISystemTrace systemTrace;
    private EventTrace eventTrace;
    private static Context appContext;
    /**
     * The one active engine for all threads; null means tracing is inactive, and every static
     * entry point checks it first.
     */
    private static NBSEventTraceEngine tracer;


    private static class TraceStack extends Stack<TraceSegment> {
    }

    protected NBSEventTraceEngine(TraceSegment trace) {
        this.eventTrace = new EventTrace(trace);
    }


    public static void addTraceListener(TraceLifecycleAware listener) {
        traceListeners.add(listener);
    }

    public static void removeTraceListener(TraceLifecycleAware listener) {
        traceListeners.remove(listener);
    }




    public static void setSystemTrace(ISystemTrace trace) {
    }



    public static void startEventTrace(String name, TraceEventType eventType) {
        startEventTrace(name, eventType, null);
    }

    /**
     * Any unfinished earlier trace is dropped without being sent, because tracer and this thread's
     * stack are replaced outright.
     */
    public static void startEventTrace(String name, TraceEventType eventType,String desc) {
        try {
            TraceSegment trace = new TraceSegment();

            trace.displayName = name;
            trace.metricName = "MobileView/OpEvent/" + name;
            trace.entryTimestamp = System.currentTimeMillis();
            trace.eventType = eventType.code;
            trace.activityName = Harvest.currentActivityName;
            trace.viewDescription=desc;
            trace.originalName=name;
            log.verbose("eventV2: Started trace of " + name + ":" + trace.traceId.toString());

            // Order matters: the new stack must exist before pushTraceContext, which reads it, and
            // tracer must be non-null or the push returns early.
            threadLocalTrace.remove();
            threadLocalTraceStack.set(new TraceStack());
            tracer = new NBSEventTraceEngine(trace);
            trace.traceEngine= tracer;
            pushTraceContext(trace);

            for (TraceLifecycleAware listener : traceListeners) {
            }
        } catch (Throwable e) {
            // Resetting tracer and both thread locals leaves the engine inactive, so later
            // enter/exit calls become no-ops instead of touching a half-built trace.
            log.error("eventV2: Caught error while initializing Tracer, shutting it down", e);
            tracer = null;
            threadLocalTrace.remove();
            threadLocalTraceStack.remove();
        }

    }

    public static void endEventTrace(String name) {
        // The inactive check runs first, so the tracer.eventTrace dereference only happens when
        // tracer is non-null.
        if (isTracingInactive()||tracer.eventTrace==null) {
            log.debug("eventV2: endEventTrace : not active ");
            return;
        }
        // State is cleared and tracer nulled before finishing, so a name mismatch below still
        // discards the trace and stops further enterMethod calls.
        threadLocalTrace.remove();
        threadLocalTraceStack.get().clear();
        NBSEventTraceEngine tracer_ = tracer;
        tracer = null;
        if(tracer_.eventTrace.rootTrace.displayName.contains(name)){
            tracer_.eventTrace.finish();
            log.debug("eventV2: event trace duration : "+tracer_.eventTrace.rootTrace.getDuration());
            if(tracer_.eventTrace.asJsonArray()==null){
                log.debug("eventV2: jsonArray == null");
            } else{
                // Traces shorter than the configured minimum are dropped silently after being
                // finished.
                if(tracer_.eventTrace.rootTrace.getDuration()>= AgentSettings.getInstance().getMinEventTraceDuration()) {//less than configured minimum time will discard
                    Harvest.addEventTraceV2(tracer_.eventTrace);
                }
            }
        } else{
            log.debug("eventV2:endEventTrace not contains ->rootTrace.displayName:"+tracer_.eventTrace.rootTrace.displayName+",name:"+name);
        }
    }

    public static boolean isTracingActive() {

        return (tracer != null);
    }

    public static boolean isTracingInactive() {

        return tracer == null;
    }




    /**
     * Returns null while inactive; otherwise the root's metric name, or its background metric name
     * when a systemTrace reports a non-UI thread.
     */
    public static String getCurrentScope() {
        String currentScope = null;
        try {
            if (isTracingInactive()) {
            } else {
                if (systemTrace == null) {
                  currentScope = tracer.eventTrace.rootTrace.metricName;
                } else {
                    currentScope = systemTrace.isUIThread() ? tracer.eventTrace.rootTrace.metricName
                            : tracer.eventTrace.rootTrace.backgroundMetricName;
                }
            }
        } catch (Throwable e) {
            log.error("Caught error while calling getCurrentScope()", e);
        }
        return currentScope;
    }

    /**
     * With no current segment on this thread, a fresh stack is built holding only the given trace,
     * or left empty for null. With a current segment, a non-null trace is ignored and null
     * re-points current to the stack top. After startEventTrace the root is current, so
     * enterMethod(null, ...) takes the second path.
     */
    private static void loadTraceContext(TraceSegment trace) {
        if (isTracingInactive()) {
            return;
        }

        if (threadLocalTrace.get() == null) {
            threadLocalTrace.set(trace);
            threadLocalTraceStack.set(new TraceStack());
            if (trace == null) {
                return;
            }
            threadLocalTraceStack.get().push(trace);
        } else {
            if (trace == null) {
                if (threadLocalTraceStack.get().isEmpty()) {
                    threadLocalTrace.set(null);
                    return;
                } else {
                    TraceSegment temp = threadLocalTraceStack.get().peek();
                    trace = temp;
                    threadLocalTrace.set(temp);
                }
            }
        }

        log.verbose("eventV2: Trace " + trace.traceId.toString() + " is now active");
    }

    public static void enterMethod(String methodName) {
        enterMethod(null, methodName, null);
    }

    /**
     * Null or empty input gives null, so callers can use null to mean "try the next source"; a
     * 60-character label keeps its first 50 characters.
     */
    private static String charSeqToStr(CharSequence seq) {
        String dat = null;
        if (null != seq) {
            if (0 < seq.length()){
                dat = seq.toString();
                if(dat.length()>50){
                    dat=dat.substring(0,50);//抛弃过长的描述内容,大于50个字符的
                }
            }
        }
        return dat;
    }

    /**
     * 为动态添加的view猜测名字
     */
    public static String guessViewDesc(View group) {
        String desc = null;

        // Only direct children of a LinearLayout are examined, one level deep; the first child
        // with a description or text wins, and any other view type gives null.
        if (group != null && group instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) group;
            for (int i = 0; i < ll.getChildCount(); i++) {
                desc = getViewDesc(ll.getChildAt(i));
                if (desc != null)
                    break;
            }
        }

        return desc;
    }
    /**
     * Content description takes priority over visible text; a TextView with description "Send" and
     * text "OK" yields "Send".
     */
    private static String getViewDesc(View view) {

        String desc = null;

        if (view != null) {
            desc = charSeqToStr(view.getContentDescription());
            if (desc == null && view instanceof TextView) {
                desc = charSeqToStr(((TextView) view).getText());
            }
        }

        return desc;

    }

    public static void enterMethod(String methodName,
                                   ArrayList<String> params) {
        enterMethod(null, methodName, params);

    }

    public static void onClickEventEnter(View view,Object _this) {
        String name = getShortClassName(_this);
        onUserAction(TraceEventType.Clicked,view,true, name);
    }

    /**
     * Display name falls back in order: own description or text, a LinearLayout child's, the
     * resource entry name or hex id, then "Touch on " plus the class name. The last case happens
     * when the id lookup throws, e.g. a view with no id, whose entry-name lookup fails. A null
     * view gives "Initiate PageSelected" and similar.
     */
    private static void onUserAction(TraceEventType type,View view,boolean running,String contextClass){
        if (running) {
            String displayName = null;
            if (view != null) {
                displayName = getViewDesc(view);
                if (displayName == null) {
                    displayName = guessViewDesc(view);
                }
                if (displayName == null) {
                    String entryNameOrID = getViewEntryNameOrID(view);
                    log.debug("eventV2: entryNameOrID : "+entryNameOrID);
                    if (entryNameOrID == null) {
                        displayName = TOUCH_ON + view.getClass().getSimpleName();
                    } else {
                        displayName = RESOURCE_ID + entryNameOrID;
                    }
                }
            } else {
                displayName =INITIATE+ type.toString();
            }
            // This name, e.g. "MainActivity#ItemClicked", becomes the root displayName that the
            // matching exit hook's tag must be contained in.
            String name = contextClass==null ? (Harvest.currentActivityName + "#" + type.name())
                    : (contextClass + "#" + type.name());

            // The interaction is recorded with Harvest before the trace starts, so it is logged
            // even if startEventTrace fails.
            String vdata = guessViewInformation(view);
            Harvest.addActionAndInteraction("on" + type.name(), displayName, vdata);
            startEventTrace(name, type, displayName);
        }
    }

    /**
     * Gives the id in hex plus "#" and the tag text when a tag is set; id 255 with tag "row" gives
     * "0xff#row", and an unset id of -1 gives "0xffffffff".
     */
    public static String guessViewInformation(View view){
        String vdata=null;
        if(view==null)
            return vdata;
        vdata="0x"+Integer.toHexString(view.getId());
        Object tag = view.getTag();
        if (tag!=null) {
            vdata += "#" + tag.toString();
        }
        return vdata;
    }


    public static void onClickEventExit() {
        log.debug("eventV2: onClickEventExit");
        endEventTrace(Clicked);
    }

    public static void onItemClickEnter(View view,int i,Object _this) {
        String name = getShortClassName(_this);
        onUserAction(TraceEventType.ItemClicked,view,true, name);
    }
    public static void onItemClickExit() {
        endEventTrace(ItemClicked);
    }

    public static void onItemSelectedEnter(View view,int i,Object _this) {
        String name = getShortClassName(_this);
        onUserAction(TraceEventType.ItemSelected,view,true, name);
    }
    public static void onItemSelectedExit() {
        endEventTrace(ItemSelected);
    }

    public static void onPageSelectedEnter(int i,Object _this) {
        String name = getShortClassName(_this);
        onUserAction(TraceEventType.PageSelected,null,true, name);
    }
    public static void onPageSelectedExit() {
        endEventTrace(PageSelected);
    }

    /**
     * Builds a throwaway View whose content description carries the menu label, so onUserAction's
     * normal description lookup can use it. A MenuItem's toString is used; other objects are asked
     * for getTitle() by reflection, and any failure leaves name null. Without appContext or a
     * name, null is returned and the action is named "Initiate ...".
     */
    private static View getView(Object mi_or_ami) {
        View view = null;
        String name = null;

        if ((null != mi_or_ami) && (null != NBSEventTraceEngine.appContext)) {
            if (mi_or_ami instanceof MenuItem) {
                name = mi_or_ami.toString();
            } else {
                try {
                    // The Method is looked up from the class of the first non-MenuItem object seen
                    // and reused for every later call.
                    if (null == sh_menuItem_getTitle) {
                        sh_menuItem_getTitle = mi_or_ami.getClass().getMethod("getTitle");
                    }
                    if (null != sh_menuItem_getTitle) {
                        CharSequence title = (CharSequence) sh_menuItem_getTitle.invoke(mi_or_ami, (Object[]) null);
                        if (null != title) {
                            name = title.toString();
                        }
                    }
                } catch (Exception e) {
                }
            }
            if(name!=null){
                view = new View(NBSEventTraceEngine.appContext);
                view.setContentDescription(name);
            }
        }
        return view;
    }
    public static void onMenuItemClickEnter(Object mi,Object _this) {
        String name = getShortClassName(_this);
        onUserAction(TraceEventType.MenuItemClick,getView(mi),true, name);
    }
    public static void onMenuItemClickExit(Object mi) {
        endEventTrace(MenuItemClick);
    }

    public static void onOptionsItemSelectedEnter(Object mi,Object _this) {
        String name = getShortClassName(_this);
        onUserAction(TraceEventType.OptionsItemSelected,getView(mi),true, name);
    }
    public static void onOptionsItemSelectedExit(Object mi) {
        endEventTrace(OptionsItemSelected);
    }



    /**
     * Adds a child segment under the thread's current segment, or the root when none is set, and
     * makes it current until exitMethod. TracingInactiveException from registerNewTrace is logged
     * as info; anything else is logged as an error and never propagated to the caller.
     */
    public static void enterMethod(TraceSegment parentTrace,
                                   String methodName,
                                   ArrayList<String> params) {

        try {

            if (isTracingInactive()) {
                return;
            }
            long ts = System.currentTimeMillis();
            long rootStartTime = tracer.eventTrace.startTime;
            long rootEndTime = tracer.eventTrace.endTime;
            loadTraceContext(parentTrace);
            TraceSegment newTrace = registerNewTrace(methodName);

            pushTraceContext(newTrace);
            newTrace.scope = getCurrentScope();


            newTrace.addParams(params);
            for (TraceLifecycleAware listener : traceListeners) {
                listener.onEnterMethod();
            }
            // The entry time is reset after the listeners run, so time spent in them is not
            // counted in the segment.
            newTrace.entryTimestamp = System.currentTimeMillis();

        } catch (TracingInactiveException e) {
            log.info("eventV2: tracing inactive!");

        } catch (Throwable e) {
            log.error("eventV2: Caught error while calling enterMethod()", e);
        }
    }

    /**
     * The child shares its parent's traceId and gets an Activity-style metric name even for method
     * names, e.g. "MobileView/Activity/onCreate". It is linked to the parent only after the event
     * trace accepted it, so a failed add leaves the tree unchanged and surfaces as
     * TracingInactiveException.
     */
    private static TraceSegment registerNewTrace(String name) throws TracingInactiveException {

        if (isTracingInactive()) {
            log.warning("eventV2 :Tried to register a new trace but tracing is inactive!");
            throw new TracingInactiveException();
        }
        TraceSegment parentTrace = getCurrentTrace();
        log.debug("eventV2: parentTrace:" + parentTrace.displayName);
        TraceSegment trace = new TraceSegment(name,parentTrace.traceId, tracer);
        trace.metricName = formatActivityMetricName(name);
        try {
            tracer.eventTrace.addTrace(trace);
        } catch (Exception e) {
            throw new TracingInactiveException();
        }
        parentTrace.addChild(trace);


        return trace;
    }

    public static String formatActivityMetricName(String activityName) {
        return "MobileView/Activity/" + activityName;
    }

    public static String formatActivityBackgroundMetricName(String activityName) {
        return "MobileView/Background/" + activityName;
    }



    /**
     * Closes the thread's current segment and makes the new stack top current. Calls must mirror
     * enterMethod, since the pop assumes the top is the segment being closed.
     */
    public static void exitMethod() {
        log.verbose("eventV2: exitMethod");
        try {

            if (isTracingInactive()) {
                return;
            }
            TraceSegment trace = threadLocalTrace.get();
            if (trace == null) {
                log.warning("eventV2: threadLocalTrace is null");
                return;
            }
            trace.exitTimestamp = System.currentTimeMillis();
            // Thread id and name are filled once, only for segments that still have id 0 and only
            // when a systemTrace is set.
            if ((trace.threadId == 0)&&(systemTrace!=null)) {
                trace.threadId = systemTrace.getCurrentThreadId();
                trace.threadName = systemTrace.getCurrentThreadName();
            }

            for (TraceLifecycleAware listener : traceListeners) {
                listener.onExitMethod();
            }

            try {
                trace.complete();
            } catch (TracingInactiveException e) {
                // If complete() reports tracing inactive, the thread's whole stack is dropped
                // instead of popped, but a TRACE-type segment still triggers the UI refresh.
                threadLocalTrace.remove();
                threadLocalTraceStack.remove();
                if (trace.getType() == TraceType.TRACE) {
                    UiRefreshRunnable.refresh(trace);
                }
                return;
            }
            threadLocalTraceStack.get().pop();
            if (threadLocalTraceStack.get().empty()) {
                threadLocalTrace.set(null);
            } else {
                TraceSegment parent = threadLocalTraceStack.get().peek();
                threadLocalTrace.set(parent);
                // The child's duration is added to the parent's exclusiveTime; a child lasting 30
                // ms raises it by 30.
                parent.exclusiveTime += trace.getDuration();
            }

            if (trace.getType() == TraceType.TRACE) {
                UiRefreshRunnable.refresh(trace);
            }
        } catch (Throwable e) {
            log.error("eventV2: Caught error while calling exitMethod()", e);
        }
    }

    /**
     * Skips pushing a segment that is already on top, so re-pushing the root right after
     * startEventTrace does not create a duplicate stack entry.
     */
    private static void pushTraceContext(TraceSegment trace) {
        if (isTracingInactive())
            return;
        if (trace != null) {

            TraceStack traceStack = threadLocalTraceStack.get();

            if (traceStack.empty()) {
                traceStack.push(trace);
            } else if (traceStack.peek() != trace) {
                traceStack.push(trace);
            }

            threadLocalTrace.set(trace);
        }
    }

    /**
     * Threads that never loaded a context, such as background threads, fall back to the root
     * segment.
     */
    public static TraceSegment getCurrentTrace() throws TracingInactiveException {
        if (isTracingInactive())
            throw new TracingInactiveException();

        TraceSegment currentTrace = threadLocalTrace.get();

        if (currentTrace == null)
            return getRootTrace();

        return currentTrace;
    }

    public static Map<String, Object> getCurrentTraceParams() throws TracingInactiveException {
        return getCurrentTrace().getParams();
    }

    public static void setCurrentTraceParam(String key, Object value) {
        try {
            getCurrentTrace();// 顺带验证激活状态
            // Null values are ignored rather than stored, and the whole call is a no-op while
            // tracing is inactive.
            if (value != null) {
                getCurrentTrace().getParams().put(key, value);
            }
        } catch (TracingInactiveException e) {
        }

    }

    public static void setCurrentDisplayName(String name) {
        try {
            TraceSegment trace = getCurrentTrace();// 顺带验证激活状态
            trace.displayName=name;
        } catch (TracingInactiveException e) {
        }
    }

    /**
     * Kept only while some tracer is active; the trace is printed through DebugPrinter in every
     * case.
     */
    public void storeCompletedTrace(TraceSegment trace) {
        DebugPrinter.print(trace.toString());
        try {
            if (isTracingInactive()) {

            } else {

                this.eventTrace.addCompletedTrace(trace);
            }
        } catch (Throwable e) {
            log.error("eventV2: Caught error while calling storeCompletedTrace()", e);
        }
    }

    /**
     * A null tracer shows up as a NullPointerException here and is converted to
     * TracingInactiveException.
     */
    public static TraceSegment getRootTrace() throws TracingInactiveException {
        try {
            return tracer.eventTrace.rootTrace;
        } catch (NullPointerException e) {
            throw new TracingInactiveException();
        }
    }

    @Override
    public void onHarvestBefore() {

    }

    @Override
    public void onHarvestSendFailed() {

    }


    /**
     * Lifecycle hooks must run in order: this one opens root and "onCreate"; onStartEvent closes
     * it and opens "onStart"; onPostCreateEvent closes that and opens "onResume";
     * onPostResumeEvent closes it and ends "Activity#LifeCycle".
     */
    public static void onCreateEvent(String activityName) {
        Harvest.currentActivityName=activityName;
        startEventTrace(activityName + LIFECYCLE, TraceEventType.View);
        enterMethod(ONCREATE);
    }


    public static void onStartEvent(String activityName) {
        exitMethod();
        enterMethod(ONSTART);
    }

    public static void onPostCreateEvent(String activityName) {
        Harvest.currentActivityName=activityName;
        exitMethod();
        enterMethod(ONRESUME);
    }

    public static void onPostResumeEvent(String activityName) {
        exitMethod();
        endEventTrace(activityName + LIFECYCLE);
    }

    @Deprecated
    void placeholder() {

    }
    /**
     * get the short class name
     */
    public static String getShortClassName(Object global){
        // Strips the package: "com.example.ui.MainActivity" gives "MainActivity", a nested
        // "a.b.Outer$Inner" gives "Outer$Inner", and a name with no dot, or with a dot only at
        // index 0, is kept whole. Null input gives null.
        String shortClassName = null;

        if(global != null){
            String fullClassName = global.getClass().getName();
            if(fullClassName != null){
                int i = fullClassName.lastIndexOf(".");
                if(i < 1){
                    shortClassName = fullClassName;
                }else{
                    shortClassName = fullClassName.substring(i+1);
                }
            }
        }
        return shortClassName;
    }


    /**
     * The view and position arguments are ignored; this overload ends the trace like
     * onItemClickExit().
     */
    public static void onItemClickExit(View view, int i) {
        endEventTrace(ItemClicked);
    }

    public static void onItemSelectedExit(View view, int i) {
        endEventTrace(ItemSelected);
    }

    public static void onPageSelectedExit(int i) {
        endEventTrace(PageSelected);
    }


    public static void onMenuItemClickExit() {
        endEventTrace(MenuItemClick);
    }

    public static void onOptionsItemSelectedExit() {
        endEventTrace(OptionsItemSelected);
    }


    /**
     * 获取view的resource id字符串，对于动态添加的view不存在
     * if null return Hex string
     * @param view view
     * @return view's resource entry name or the id's Hex string,maybe null if an exception occur
     */
    private static String getViewEntryNameOrID(View view) {
        // The Context comes from AgentSettings, not appContext. With no context the resource name
        // stays null, so id 16 yields "0x10". A hex string is never empty, so the final null is
        // returned only for a null view or when the lookup throws.
        if (view != null) {
            try {
                int resourceId = view.getId();
                Context context = AgentSettings.getInstance().getContext();
                String resourceName = null;
                if(context!= null){
                    resourceName =context.getResources().getResourceEntryName(resourceId);
                }
                if (!TextUtils.isEmpty(resourceName)) {
                    return resourceName;
                } else {
                    String objHex = Integer.toHexString(resourceId);
                    if (!TextUtils.isEmpty(objHex)) {
                        return "0x" + objHex;
                    }
                }

            } catch (Exception e) {
                log.error("getViewEntryName() occur an error", e);
                return  null;
            }
        }
        return null;
    }
}
