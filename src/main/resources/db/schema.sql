DROP TABLE IF EXISTS ProgramResource, ProgramCall, DDCLProgram, Program, DDCLRelation, cacheEZViewer_IDMSX_View, DDCLElement CASCADE;
CREATE TABLE DDCLElement (Id integer PRIMARY KEY, Name text NOT NULL, DdsTypeId integer NOT NULL, isLocal boolean NOT NULL DEFAULT false, StartLine integer, EndLine integer, StartColumn integer, EndColumn integer, FileName text);
CREATE TABLE cacheEZViewer_IDMSX_View (ElementName text);
CREATE TABLE DDCLRelation (ParentId integer REFERENCES DDCLElement, ChildId integer REFERENCES DDCLElement, CallType text, StartLine integer, EndLine integer, FileName text);
CREATE TABLE Program (Id integer PRIMARY KEY, Name text NOT NULL, ProgramTypeId integer, IsStandard boolean NOT NULL DEFAULT false, AncestorId integer REFERENCES Program, StartLine integer, EndLine integer, FileName text);
CREATE TABLE DDCLProgram (ElementId integer REFERENCES DDCLElement, ProgramId integer REFERENCES Program, StartLine integer, EndLine integer, FileName text);
CREATE TABLE ProgramCall (CallerId integer REFERENCES Program, CalleeId integer REFERENCES Program, StmtType text);
CREATE TABLE ProgramResource (ProgramId integer REFERENCES Program, ResourceName text, ResourceTypeId integer, StmtType text);

DROP TYPE IF EXISTS EZViewer_AM_Row CASCADE;
CREATE TYPE EZViewer_AM_Row AS (Id integer, Name text, DdsTypeId integer, RelatedId integer, StartLine integer, EndLine integer, FileName text, RelStartLine integer, RelEndLine integer, RelFileName text, CallType text);
-- Generic relation walkers: children of the given parents / parents of the given children, restricted by DDCL type
CREATE OR REPLACE FUNCTION EZViewer_AM_Children(ids integer[], childTypes integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$
  SELECT c.Id, c.Name, c.DdsTypeId, r.ParentId, c.StartLine, c.EndLine, c.FileName, r.StartLine, r.EndLine, r.FileName, r.CallType
  FROM DDCLRelation r JOIN DDCLElement c ON c.Id = r.ChildId WHERE r.ParentId = ANY(ids) AND c.DdsTypeId = ANY(childTypes) $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents(ids integer[], parentTypes integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$
  SELECT p.Id, p.Name, p.DdsTypeId, r.ChildId, p.StartLine, p.EndLine, p.FileName, r.StartLine, r.EndLine, r.FileName, r.CallType
  FROM DDCLRelation r JOIN DDCLElement p ON p.Id = r.ParentId WHERE r.ChildId = ANY(ids) AND p.DdsTypeId = ANY(parentTypes) $$;

-- Child queries by child type
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Applications(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{25}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Dialogues_DIALOGUES(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{26}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Dialogues_PROCESSING_STRUCTURE(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{26}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Exchange_PROCESSING_STRUCTURE(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{16}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_CompAndModule_PROCESSING_STRUCTURE(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{11,4}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Screen_fromComponents(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{14}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Screen_fromDialogues(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{14}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Screen_fromExchanges(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{14}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Files(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{12}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Records_fromExchanges(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{3}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Records_fromPrograms(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{3}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Records_fromComponents(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{3}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Module_CALL(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{4}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Sets(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Children(ids, '{10}') $$;

-- Parent queries by parent type
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Applications(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{24}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Dialogues_Applications(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{25}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Dialogues_DIALOGUES(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{26}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Exchange_DIALOGUES(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{26}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_ComponentsOrModules(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{11,26,16,27,28}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Modules_Programs(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{27,28}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Screens(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{26,16,11}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Files(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{27,28}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Records(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{16,27,28,11}') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_Parents_Of_Sets(ids integer[]) RETURNS SETOF EZViewer_AM_Row LANGUAGE sql AS $$ SELECT * FROM EZViewer_AM_Parents(ids, '{16,11}') $$;

-- Programs identified with DDCL elements, and source locations of DDCL elements
CREATE OR REPLACE FUNCTION EZViewer_AM_Child_Program_fromModule(showStandard text, ids integer[]) RETURNS TABLE(Id integer, Name text, ProgramTypeId integer, ElementId integer, StartLine integer, EndLine integer, FileName text, RelStartLine integer, RelEndLine integer, RelFileName text, AncestorName text, AncestorId integer, DdsTypeId integer) LANGUAGE sql AS $$
  SELECT p.Id, p.Name, p.ProgramTypeId, d.ElementId, p.StartLine, p.EndLine, p.FileName, d.StartLine, d.EndLine, d.FileName, a.Name, p.AncestorId, e.DdsTypeId
  FROM DDCLProgram d JOIN Program p ON p.Id = d.ProgramId JOIN DDCLElement e ON e.Id = d.ElementId LEFT JOIN Program a ON a.Id = p.AncestorId
  WHERE d.ElementId = ANY(ids) AND (NOT p.IsStandard OR showStandard = 'true') $$;
CREATE OR REPLACE FUNCTION EZViewer_AM_SrcInfo_forInputs(ids integer[]) RETURNS TABLE(Id integer, StartLine integer, EndLine integer, StartColumn integer, EndColumn integer, FileName text) LANGUAGE sql AS $$
  SELECT e.Id, e.StartLine, e.EndLine, e.StartColumn, e.EndColumn, e.FileName FROM DDCLElement e WHERE e.Id = ANY(ids) $$;

-- Program call graph: callees, callers and used resources
CREATE OR REPLACE FUNCTION EZViewer_CG_Callees(ids integer[]) RETURNS TABLE(CallerId integer, Id integer, Name text, ProgramTypeId integer, StmtType text) LANGUAGE sql AS $$
  SELECT c.CallerId, p.Id, p.Name, p.ProgramTypeId, c.StmtType FROM ProgramCall c JOIN Program p ON p.Id = c.CalleeId WHERE c.CallerId = ANY(ids) $$;
CREATE OR REPLACE FUNCTION EZViewer_CG_Callers(ids integer[]) RETURNS TABLE(CalleeId integer, Id integer, Name text, ProgramTypeId integer, StmtType text) LANGUAGE sql AS $$
  SELECT c.CalleeId, p.Id, p.Name, p.ProgramTypeId, c.StmtType FROM ProgramCall c JOIN Program p ON p.Id = c.CallerId WHERE c.CalleeId = ANY(ids) $$;
CREATE OR REPLACE FUNCTION EZViewer_CG_Resources(ids integer[]) RETURNS TABLE(ProgramId integer, ResourceName text, ResourceTypeId integer, StmtType text) LANGUAGE sql AS $$
  SELECT r.ProgramId, r.ResourceName, r.ResourceTypeId, r.StmtType FROM ProgramResource r WHERE r.ProgramId = ANY(ids) $$;
